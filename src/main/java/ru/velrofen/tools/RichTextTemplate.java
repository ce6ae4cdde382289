package ru.velrofen.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * <dl>
 * <dt>Пример использования:</dt>
 * <dd>
 * <pre>
 * RichTextTemplate t = new RichTextTemplate.Builder()
 *     .addSpan(new StrikethroughSpan(), Spanned.SPAN_MARK_MARK)
 *     .addText()
 *     .addSpan(new UnderlineSpan())
 *     .addText()
 *     .build();
 * </pre>
 * </dd>
 * </dl>
 * Можно повторно использовать один и тот же шаблон с разными строками:
 * <pre>
 * SpannableStringBuilder ssb = t.add("Abc").add("Def").build();
 * t.clear();
 * SpannableStringBuilder ssb2 = t.add("123").build();
 * </pre>
 */
public class RichTextTemplate {
    private String DEBUG_TAG = "GSA:RichTextTemplate";
    private final List<TemplateElement> mTemplate;
    private final SpannableStringBuilder mSSBuilder;
    // Количество заполняемых текстом полей -
    // определяет, сколько строк должно обрабатываться шаблоном
    private final int mTextCount;
    // Количество введеннных строк текущем обрабатываемом вызовом add ()
    private int mCurrentTextCount;
    // Номер текущего обрабатываемого оформления
    private int mCurrentTemplateIndex;
    // Текущая секция оформления. Может быть null
    private SpanElement mCurrentSpan;

    private static abstract class TemplateElement {
        boolean isText() { return false; }
        Object getSpan() { return null; }
    }

    public static class TextElement extends TemplateElement {
        public TextElement() {
            super();
        }
        @Override
        boolean isText() {
            return true;
        }
    }

    public static class SpanElement extends TemplateElement{
        private Object mSpan;
        private int mFlag;
        public SpanElement(Object span, int flag) {
            super();
            mSpan = span;
            mFlag = flag;
        }
        @Override
        Object getSpan() {
            return mSpan;
        }
        public int flag() {
            return mFlag;
        }
    }

    /**
     * Используйте Builder для создания шаблоном
     * @param template Шаблон оформления
     */
    private RichTextTemplate(List<TemplateElement> template) {
        mTemplate = template;
        mSSBuilder = new SpannableStringBuilder();
        if (template.isEmpty()) {
            throw new IllegalArgumentException("RichTextTemplate expects non-empty template");
        }
        int tcount = 0;
        for (TemplateElement elem:template) {
            if (elem.isText()) tcount++;
        }
        mTextCount = tcount;
        clear();
    }

    /**
     * Сбрасывает все текстовые элементы шаблона. Ссылка на шаблон остается
     */
    public void clear() {
        mSSBuilder.clearSpans();
        mSSBuilder.clear();
        mCurrentTextCount = 0;
        mCurrentTemplateIndex = -1;
        mCurrentSpan = null;
    }

    /**
     * Добавляет строку, заменяет следующий текстовый заполнитель (пустая
     * секция правила) на text.
     * @param text текст для обработки
     * @return текущий объекта RichTextTemplate
     */
    public RichTextTemplate add(String text) throws IllegalArgumentException {
        if (mCurrentTextCount >= mTextCount) {
            throw new IllegalArgumentException(String.format("Template expects %d strings", mTextCount));
        }
        mCurrentTextCount++;
        TemplateElement nextElem;
        boolean textAdded = false;
        // Walk forward to the next text slot, remembering the last span passed on the way; a span
        // keeps applying to later text until another span replaces it.
        do {
            mCurrentTemplateIndex++;
            // The index grows by one on every call, so once the template is exhausted textAdded
            // stays false.
            if (mCurrentTemplateIndex >= mTemplate.size()) {
                break;
            }
            nextElem = mTemplate.get(mCurrentTemplateIndex);
            // Слой актуален, пока лежит перед текстом, а дальше его заместит следующий
            if (!nextElem.isText()) {
                mCurrentSpan = (SpanElement)nextElem;
            } else {
                textAdded = true;
            }
        } while (!textAdded);

        // A null text still consumes its slot, so the following add() fills the slot after it.
        if (textAdded && text != null) {
            // Span range covers this text, e.g. with "Abc" already present and "Def" added,
            // st is 3 and end is 6; a span carried over from earlier text is stretched to it.
            int st = mSSBuilder.length();
            int end = st + text.length();
            mSSBuilder.append(text);
            if (mCurrentSpan != null) {
                int spanSt = mSSBuilder.getSpanStart(mCurrentSpan.getSpan());
                mSSBuilder.setSpan(mCurrentSpan.getSpan(), spanSt >= 0 ? spanSt : st, end, mCurrentSpan.flag());
            }
        }
        return this;
    }

    /**
     * Returns the shared internal builder, not a copy; a later clear() or add() changes what the
     * caller holds.
     */
    public SpannableStringBuilder build() {
        return mSSBuilder;
    }

    /**
     * Используйте Builder для быстрого создания шаблона, применения
     * класа так: <code>new RichTextTemplate.Builder().addText().build()</code>
     */
    public static class Builder {
        private ArrayList<TemplateElement> template;

        /**
         * Resets the builder's list, so the next add call on this Builder starts a fresh template
         * instead of changing the one just built.
         */
        public RichTextTemplate build() {
            RichTextTemplate tpl = new RichTextTemplate(getTemplate());
            template = null;
            return tpl;
        }

        public Builder addText() {
            getTemplate().add(new TextElement());
            return this;
        }

        public Builder addSpan(Object span, int flag) {
            getTemplate().add(new SpanElement(span, flag));
            return this;
        }

        /**
         * Default flag keeps the span from spreading to text inserted at either edge.
         */
        public Builder addSpan(Object span) {
            return addSpan(span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        private ArrayList<TemplateElement> getTemplate() {
            if (template == null) {
                template = new ArrayList<TemplateElement>();
            }
            return template;
        }
    }
}
