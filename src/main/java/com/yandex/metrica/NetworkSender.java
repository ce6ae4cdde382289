/*
 * Runs one background thread that sends queued NetworkTask requests over HttpURLConnection, one at
 * a time. enqueue adds a task, starts the thread on first use and wakes it from idle. run polls a
 * task, asks shouldSend, then tries up to four attempts with pauses between them until isComplete
 * reports done. shutdown clears the queue and wakes both kinds of wait so the loop ends. The queue
 * is guarded by its own monitor, the retry pause by this thread's monitor and the idle pause by
 * idleLock.
 */
package com.yandex.metrica;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;

class NetworkSender extends Thread {
    final static String TAG = NetworkSender.class.getSimpleName();
    
    /**
     * Guarded by synchronizing on the queue object itself, both here and in run.
     */
    private Queue<NetworkTask> tasks;
    private boolean retry;
    private volatile boolean stopped;
    private volatile boolean idle;
    private Object idleLock;
    
    NetworkSender() {
        tasks = new LinkedList<NetworkTask>();
        retry = false;
        stopped = false;
        idle = false;
        idleLock = new Object();
    }
    
    public void enqueue(NetworkTask task) {
        stopped = false;
        synchronized (tasks) {
            // The duplicate check uses equals, so a task already waiting is not queued a second
            // time.
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }
        // A Thread can be started only once; once this thread has finished after a shutdown, the
        // task stays queued unsent.
        if(getState() == State.NEW) {
            start();
        }
        // Clearing idle under idleLock before notify lets the idle loop in run leave its wait.
        if (idle) {
            synchronized (idleLock) {
                idle = false;
                idleLock.notify();
            }
        }
    }

    public void shutdown() {
        stopped = true;
        synchronized (tasks) {
            tasks.clear();
        }
        if(isAlive()) {
            synchronized (this) {
                // Wakes a thread paused between retries; stopped is already set, so its retry loop
                // ends at once.
                notifyAll();
            }
        }
        if (idle) {
            synchronized (idleLock) {
                idleLock.notify();
            }
        }
    }
    
    public void run() {
        // After a stop, keeps going only while tasks remain; shutdown empties the queue, so after
        // it the loop exits at the next check.
        while(!stopped || !tasks.isEmpty()) {
            
            NetworkTask task = null;
            synchronized (tasks) {
                task = tasks.poll();
            }
            
            int attempt = 0;
            if (task != null) {
                retry = task.shouldSend();
                
                // Example: attempts 1 and 2 are each followed by a 5 s pause and attempt 3 by 15
                // s. After attempt 4, retry is forced false, so a task gets at most four tries.
                while(!stopped && retry) {
                    attempt++;
                
                    OutputStream out = null;
                    InputStream in = null;
                    HttpURLConnection conn = null;
                    
                    try {
                        URL url = new URL(task.getUrl());
                        conn = (HttpURLConnection)url.openConnection();
                        conn.setConnectTimeout(30 * 1000);
                        conn.setReadTimeout(30 * 1000);
                        conn.setDoInput(true);
                        byte[] body = task.getBody();
                        // Only a POST with a non-empty body writes output and sends the encoding
                        // headers; a GET or an empty body sends nothing.
                        if(task.getMethod() == NetworkTask.POST && body != null && body.length > 0) {
                            conn.setDoOutput(true);
                            
                            conn.setRequestProperty("Accept-Encoding", task.getEncoding());
                            conn.setRequestProperty("Content-Encoding", task.getEncoding());
                            
                            out = new BufferedOutputStream(conn.getOutputStream(), body.length);
                            out.write(body);
                            out.flush();
                        }
                        int responseCode = conn.getResponseCode();
                        
                        task.setResponseCode(responseCode);
                        // For a 500 the body is not read. For other error codes getInputStream
                        // throws, which lands in the catch and marks a retry.
                        if(responseCode != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                            in = new BufferedInputStream(conn.getInputStream(), 8000);
                            task.setResponse(TimeUtils.readStream(in));
                        }
                        
                        // The task decides from its stored response code and body whether another
                        // attempt is needed.
                        retry = !task.isComplete();
                        
                    } catch(Exception e) {
                        // Any failure here, such as a bad URL, a timeout or an I/O error, counts
                        // as retryable.
                        retry = true;
                    } finally {
                        if(out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                        if(in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                        if(conn != null) {
                            conn.disconnect();
                        }
                    }
                    
                    if(attempt > 3) {
                        retry = false;
                    }
                    
                    if(retry) {
                        try {
                            synchronized (this) {
                                wait(attempt % 3 != 0 ? 5000 : 15000);
                            }
                        } catch (InterruptedException e) {
                        } catch (Exception e) {
                        }
                    }
                }
            }
            
            // Marks idle only when the queue is empty at this point, so a task queued during the
            // send is polled on the next pass without waiting.
            synchronized (tasks) {
                if (tasks.isEmpty()) {
                    idle = true;
                }
            }
            synchronized (idleLock) {
                try {
                    // Looping guards against spurious wake-ups; enqueue clearing idle or shutdown
                    // setting stopped ends the wait.
                    while (idle && !stopped) {
                        idleLock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }

}
