/*
 * Wraps a stream so that every byte taken by read or skip moves one position counter. advance
 * turns that counter into a whole percentage of the declared length and calls the notifier only
 * when the percentage differs from the last one sent. The position is counted even when the length
 * is unknown or no notifier is set, but then nothing is reported.
 */
package ru.velrofen.tools;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read or skipped from a stream of known length and reports the percentage
 * (0..100) each time it changes; a length <= 0 means unknown and nothing is reported.
 */
public class PositionInputStream extends FilterInputStream {

    public interface ProgressNotifier {
        void progress(int percent);
    }

    private final int mLength;
    private final ProgressNotifier mNotifier;
    private long mPosition = 0;
    /**
     * Starts at -1, so the first advance always reports, even when it computes 0.
     */
    private int mPercent = -1;

    public PositionInputStream(InputStream in, int contentLength, ProgressNotifier notifier) {
        super(in);
        mLength = contentLength;
        mNotifier = notifier;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // A result of -1 marks the end of the stream and must not be counted as a byte.
        if (b >= 0)
            advance(1);
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int n = super.read(buffer, offset, count);
        // Both -1 at the end of the stream and 0 for a zero-length request leave the position
        // unchanged.
        if (n > 0)
            advance(n);
        return n;
    }

    @Override
    public long skip(long count) throws IOException {
        long n = super.skip(count);
        if (n > 0)
            advance(n);
        return n;
    }

    private void advance(long count) {
        mPosition += count;
        if (mLength <= 0 || mNotifier == null)
            return;
        // The long product cannot overflow an int. For example, length 1000 and position 333 give
        // 33300 / 1000 = 33. The min caps the result at 100 when more bytes arrive than were
        // declared.
        int percent = (int) Math.min(100, mPosition * 100 / mLength);
        if (percent != mPercent) {
            mPercent = percent;
            mNotifier.progress(percent);
        }
    }
}
