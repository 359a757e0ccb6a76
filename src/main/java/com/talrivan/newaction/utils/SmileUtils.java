/*
 * Turns brace-wrapped emoticon codes in text into inline images. A static block registers each
 * public constant through addPattern as a literal-matching Pattern mapped to a drawable name.
 * getSmiledText wraps the text in a Spannable, and addSmiles tries every pattern, replacing each
 * match with an ImageSpan whose drawable is looked up by name at run time. containsKey tests a
 * string for any code, and getDraftsText puts a red draft label in front of smiled text. The map
 * is filled once when the class loads and is only read after that.
 */
package com.talrivan.newaction.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字与表情图片的转换（同 EaseUI 的 EaseSmileUtils）
 * 每个表情在文字里写作 {名字}，名字就是表情图片 drawable 的名字（见 EmojiUtils.getExpressionRes()），
 * 表情面板按名字反射取这里的同名常量。
 */
public class SmileUtils {

    /**
     * Each of the ten groups has codes numbered 01 to 20 with two digits, so text such as {smile1}
     * is not a code and stays plain text.
     */
    public static final String smile01 = "{smile01}";
    public static final String smile02 = "{smile02}";
    public static final String smile03 = "{smile03}";
    public static final String smile04 = "{smile04}";
    public static final String smile05 = "{smile05}";
    public static final String smile06 = "{smile06}";
    public static final String smile07 = "{smile07}";
    public static final String smile08 = "{smile08}";
    public static final String smile09 = "{smile09}";
    public static final String smile10 = "{smile10}";
    public static final String smile11 = "{smile11}";
    public static final String smile12 = "{smile12}";
    public static final String smile13 = "{smile13}";
    public static final String smile14 = "{smile14}";
    public static final String smile15 = "{smile15}";
    public static final String smile16 = "{smile16}";
    public static final String smile17 = "{smile17}";
    public static final String smile18 = "{smile18}";
    public static final String smile19 = "{smile19}";
    public static final String smile20 = "{smile20}";
    /**
     * A constant becomes an image only once its addPattern line below registers it. Declaring a
     * constant here alone changes nothing in rendered text.
     */
    public static final String cry01 = "{cry01}";
    public static final String cry02 = "{cry02}";
    public static final String cry03 = "{cry03}";
    public static final String cry04 = "{cry04}";
    public static final String cry05 = "{cry05}";
    public static final String cry06 = "{cry06}";
    public static final String cry07 = "{cry07}";
    public static final String cry08 = "{cry08}";
    public static final String cry09 = "{cry09}";
    public static final String cry10 = "{cry10}";
    public static final String cry11 = "{cry11}";
    public static final String cry12 = "{cry12}";
    public static final String cry13 = "{cry13}";
    public static final String cry14 = "{cry14}";
    public static final String cry15 = "{cry15}";
    public static final String cry16 = "{cry16}";
    public static final String cry17 = "{cry17}";
    public static final String cry18 = "{cry18}";
    public static final String cry19 = "{cry19}";
    public static final String cry20 = "{cry20}";
    /**
     * The braces are part of the code, so a bare et01 in a message is never replaced, only the
     * full {et01}.
     */
    public static final String et01 = "{et01}";
    public static final String et02 = "{et02}";
    public static final String et03 = "{et03}";
    public static final String et04 = "{et04}";
    public static final String et05 = "{et05}";
    public static final String et06 = "{et06}";
    public static final String et07 = "{et07}";
    public static final String et08 = "{et08}";
    public static final String et09 = "{et09}";
    public static final String et10 = "{et10}";
    public static final String et11 = "{et11}";
    public static final String et12 = "{et12}";
    public static final String et13 = "{et13}";
    public static final String et14 = "{et14}";
    public static final String et15 = "{et15}";
    public static final String et16 = "{et16}";
    public static final String et17 = "{et17}";
    public static final String et18 = "{et18}";
    public static final String et19 = "{et19}";
    public static final String et20 = "{et20}";
    /**
     * Braces appear only at the two ends of each code, so no code contains another, and matches of
     * different codes in one text never overlap.
     */
    public static final String hand01 = "{hand01}";
    public static final String hand02 = "{hand02}";
    public static final String hand03 = "{hand03}";
    public static final String hand04 = "{hand04}";
    public static final String hand05 = "{hand05}";
    public static final String hand06 = "{hand06}";
    public static final String hand07 = "{hand07}";
    public static final String hand08 = "{hand08}";
    public static final String hand09 = "{hand09}";
    public static final String hand10 = "{hand10}";
    public static final String hand11 = "{hand11}";
    public static final String hand12 = "{hand12}";
    public static final String hand13 = "{hand13}";
    public static final String hand14 = "{hand14}";
    public static final String hand15 = "{hand15}";
    public static final String hand16 = "{hand16}";
    public static final String hand17 = "{hand17}";
    public static final String hand18 = "{hand18}";
    public static final String hand19 = "{hand19}";
    public static final String hand20 = "{hand20}";
    /**
     * Each value here is the text code. The drawable name is the separate second argument to
     * addPattern, and for every entry below it is the code without its braces.
     */
    public static final String food01 = "{food01}";
    public static final String food02 = "{food02}";
    public static final String food03 = "{food03}";
    public static final String food04 = "{food04}";
    public static final String food05 = "{food05}";
    public static final String food06 = "{food06}";
    public static final String food07 = "{food07}";
    public static final String food08 = "{food08}";
    public static final String food09 = "{food09}";
    public static final String food10 = "{food10}";
    public static final String food11 = "{food11}";
    public static final String food12 = "{food12}";
    public static final String food13 = "{food13}";
    public static final String food14 = "{food14}";
    public static final String food15 = "{food15}";
    public static final String food16 = "{food16}";
    public static final String food17 = "{food17}";
    public static final String food18 = "{food18}";
    public static final String food19 = "{food19}";
    public static final String food20 = "{food20}";
    /**
     * A code whose drawable is missing from the app package stays visible as text, because
     * addSmiles skips a resource id of 0.
     */
    public static final String animal01 = "{animal01}";
    public static final String animal02 = "{animal02}";
    public static final String animal03 = "{animal03}";
    public static final String animal04 = "{animal04}";
    public static final String animal05 = "{animal05}";
    public static final String animal06 = "{animal06}";
    public static final String animal07 = "{animal07}";
    public static final String animal08 = "{animal08}";
    public static final String animal09 = "{animal09}";
    public static final String animal10 = "{animal10}";
    public static final String animal11 = "{animal11}";
    public static final String animal12 = "{animal12}";
    public static final String animal13 = "{animal13}";
    public static final String animal14 = "{animal14}";
    public static final String animal15 = "{animal15}";
    public static final String animal16 = "{animal16}";
    public static final String animal17 = "{animal17}";
    public static final String animal18 = "{animal18}";
    public static final String animal19 = "{animal19}";
    public static final String animal20 = "{animal20}";
    /**
     * These are compile-time constants, so other classes that reference them directly have these
     * literals built in when they are compiled.
     */
    public static final String flower01 = "{flower01}";
    public static final String flower02 = "{flower02}";
    public static final String flower03 = "{flower03}";
    public static final String flower04 = "{flower04}";
    public static final String flower05 = "{flower05}";
    public static final String flower06 = "{flower06}";
    public static final String flower07 = "{flower07}";
    public static final String flower08 = "{flower08}";
    public static final String flower09 = "{flower09}";
    public static final String flower10 = "{flower10}";
    public static final String flower11 = "{flower11}";
    public static final String flower12 = "{flower12}";
    public static final String flower13 = "{flower13}";
    public static final String flower14 = "{flower14}";
    public static final String flower15 = "{flower15}";
    public static final String flower16 = "{flower16}";
    public static final String flower17 = "{flower17}";
    public static final String flower18 = "{flower18}";
    public static final String flower19 = "{flower19}";
    public static final String flower20 = "{flower20}";
    /**
     * Matching is case-sensitive, so {Life01} is not the code {life01} and is left as text.
     */
    public static final String life01 = "{life01}";
    public static final String life02 = "{life02}";
    public static final String life03 = "{life03}";
    public static final String life04 = "{life04}";
    public static final String life05 = "{life05}";
    public static final String life06 = "{life06}";
    public static final String life07 = "{life07}";
    public static final String life08 = "{life08}";
    public static final String life09 = "{life09}";
    public static final String life10 = "{life10}";
    public static final String life11 = "{life11}";
    public static final String life12 = "{life12}";
    public static final String life13 = "{life13}";
    public static final String life14 = "{life14}";
    public static final String life15 = "{life15}";
    public static final String life16 = "{life16}";
    public static final String life17 = "{life17}";
    public static final String life18 = "{life18}";
    public static final String life19 = "{life19}";
    public static final String life20 = "{life20}";
    /**
     * The order of declaration has no effect on rendering, because lookup goes through the map
     * built in the static block.
     */
    public static final String day01 = "{day01}";
    public static final String day02 = "{day02}";
    public static final String day03 = "{day03}";
    public static final String day04 = "{day04}";
    public static final String day05 = "{day05}";
    public static final String day06 = "{day06}";
    public static final String day07 = "{day07}";
    public static final String day08 = "{day08}";
    public static final String day09 = "{day09}";
    public static final String day10 = "{day10}";
    public static final String day11 = "{day11}";
    public static final String day12 = "{day12}";
    public static final String day13 = "{day13}";
    public static final String day14 = "{day14}";
    public static final String day15 = "{day15}";
    public static final String day16 = "{day16}";
    public static final String day17 = "{day17}";
    public static final String day18 = "{day18}";
    public static final String day19 = "{day19}";
    public static final String day20 = "{day20}";
    /**
     * others20 ends the list, giving 200 codes in all, and each one has a matching addPattern call
     * below.
     */
    public static final String others01 = "{others01}";
    public static final String others02 = "{others02}";
    public static final String others03 = "{others03}";
    public static final String others04 = "{others04}";
    public static final String others05 = "{others05}";
    public static final String others06 = "{others06}";
    public static final String others07 = "{others07}";
    public static final String others08 = "{others08}";
    public static final String others09 = "{others09}";
    public static final String others10 = "{others10}";
    public static final String others11 = "{others11}";
    public static final String others12 = "{others12}";
    public static final String others13 = "{others13}";
    public static final String others14 = "{others14}";
    public static final String others15 = "{others15}";
    public static final String others16 = "{others16}";
    public static final String others17 = "{others17}";
    public static final String others18 = "{others18}";
    public static final String others19 = "{others19}";
    public static final String others20 = "{others20}";

    /**
     * One factory instance from getInstance, reused by every getSmiledText call.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * 表情文字的匹配 -> 表情图片 drawable 的名字
     */
    private static final Map<Pattern, String> emoticons = new HashMap<Pattern, String>();

    static {
        // Each call puts one entry into a HashMap keyed by Pattern. Pattern keeps Object's equals
        // and hashCode, so the order in which addSmiles sees entries is not this registration
        // order and may differ between runs.
        addPattern(smile01, "smile01");
        addPattern(smile02, "smile02");
        addPattern(smile03, "smile03");
        addPattern(smile04, "smile04");
        addPattern(smile05, "smile05");
        addPattern(smile06, "smile06");
        addPattern(smile07, "smile07");
        addPattern(smile08, "smile08");
        addPattern(smile09, "smile09");
        addPattern(smile10, "smile10");
        addPattern(smile11, "smile11");
        addPattern(smile12, "smile12");
        addPattern(smile13, "smile13");
        addPattern(smile14, "smile14");
        addPattern(smile15, "smile15");
        addPattern(smile16, "smile16");
        addPattern(smile17, "smile17");
        addPattern(smile18, "smile18");
        addPattern(smile19, "smile19");
        addPattern(smile20, "smile20");
        // Registering the same code twice would add a second entry rather than replace the first,
        // because two compiled Patterns are never equal keys.
        addPattern(cry01, "cry01");
        addPattern(cry02, "cry02");
        addPattern(cry03, "cry03");
        addPattern(cry04, "cry04");
        addPattern(cry05, "cry05");
        addPattern(cry06, "cry06");
        addPattern(cry07, "cry07");
        addPattern(cry08, "cry08");
        addPattern(cry09, "cry09");
        addPattern(cry10, "cry10");
        addPattern(cry11, "cry11");
        addPattern(cry12, "cry12");
        addPattern(cry13, "cry13");
        addPattern(cry14, "cry14");
        addPattern(cry15, "cry15");
        addPattern(cry16, "cry16");
        addPattern(cry17, "cry17");
        addPattern(cry18, "cry18");
        addPattern(cry19, "cry19");
        addPattern(cry20, "cry20");
        // This block runs once as the class initializes, so all patterns are compiled before the
        // first getSmiledText or containsKey call.
        addPattern(et01, "et01");
        addPattern(et02, "et02");
        addPattern(et03, "et03");
        addPattern(et04, "et04");
        addPattern(et05, "et05");
        addPattern(et06, "et06");
        addPattern(et07, "et07");
        addPattern(et08, "et08");
        addPattern(et09, "et09");
        addPattern(et10, "et10");
        addPattern(et11, "et11");
        addPattern(et12, "et12");
        addPattern(et13, "et13");
        addPattern(et14, "et14");
        addPattern(et15, "et15");
        addPattern(et16, "et16");
        addPattern(et17, "et17");
        addPattern(et18, "et18");
        addPattern(et19, "et19");
        addPattern(et20, "et20");
        // If a code were registered twice, the second pass of addSmiles would find the first
        // pass's ImageSpan inside its match, remove it and set its own in its place.
        addPattern(hand01, "hand01");
        addPattern(hand02, "hand02");
        addPattern(hand03, "hand03");
        addPattern(hand04, "hand04");
        addPattern(hand05, "hand05");
        addPattern(hand06, "hand06");
        addPattern(hand07, "hand07");
        addPattern(hand08, "hand08");
        addPattern(hand09, "hand09");
        addPattern(hand10, "hand10");
        addPattern(hand11, "hand11");
        addPattern(hand12, "hand12");
        addPattern(hand13, "hand13");
        addPattern(hand14, "hand14");
        addPattern(hand15, "hand15");
        addPattern(hand16, "hand16");
        addPattern(hand17, "hand17");
        addPattern(hand18, "hand18");
        addPattern(hand19, "hand19");
        addPattern(hand20, "hand20");
        // The drawable name is only resolved later, in addSmiles. A wrong name raises no error
        // here; the code is simply left as text.
        addPattern(food01, "food01");
        addPattern(food02, "food02");
        addPattern(food03, "food03");
        addPattern(food04, "food04");
        addPattern(food05, "food05");
        addPattern(food06, "food06");
        addPattern(food07, "food07");
        addPattern(food08, "food08");
        addPattern(food09, "food09");
        addPattern(food10, "food10");
        addPattern(food11, "food11");
        addPattern(food12, "food12");
        addPattern(food13, "food13");
        addPattern(food14, "food14");
        addPattern(food15, "food15");
        addPattern(food16, "food16");
        addPattern(food17, "food17");
        addPattern(food18, "food18");
        addPattern(food19, "food19");
        addPattern(food20, "food20");
        // Patterns are immutable and shared by all callers, and each addSmiles call creates fresh
        // Matchers from them.
        addPattern(animal01, "animal01");
        addPattern(animal02, "animal02");
        addPattern(animal03, "animal03");
        addPattern(animal04, "animal04");
        addPattern(animal05, "animal05");
        addPattern(animal06, "animal06");
        addPattern(animal07, "animal07");
        addPattern(animal08, "animal08");
        addPattern(animal09, "animal09");
        addPattern(animal10, "animal10");
        addPattern(animal11, "animal11");
        addPattern(animal12, "animal12");
        addPattern(animal13, "animal13");
        addPattern(animal14, "animal14");
        addPattern(animal15, "animal15");
        addPattern(animal16, "animal16");
        addPattern(animal17, "animal17");
        addPattern(animal18, "animal18");
        addPattern(animal19, "animal19");
        addPattern(animal20, "animal20");
        // Both containsKey and addSmiles go through every entry, so each added code adds one more
        // search pass over the text.
        addPattern(flower01, "flower01");
        addPattern(flower02, "flower02");
        addPattern(flower03, "flower03");
        addPattern(flower04, "flower04");
        addPattern(flower05, "flower05");
        addPattern(flower06, "flower06");
        addPattern(flower07, "flower07");
        addPattern(flower08, "flower08");
        addPattern(flower09, "flower09");
        addPattern(flower10, "flower10");
        addPattern(flower11, "flower11");
        addPattern(flower12, "flower12");
        addPattern(flower13, "flower13");
        addPattern(flower14, "flower14");
        addPattern(flower15, "flower15");
        addPattern(flower16, "flower16");
        addPattern(flower17, "flower17");
        addPattern(flower18, "flower18");
        addPattern(flower19, "flower19");
        addPattern(flower20, "flower20");
        // The second argument is handed to getIdentifier as a plain resource entry name of type
        // drawable, so it must be just that name.
        addPattern(life01, "life01");
        addPattern(life02, "life02");
        addPattern(life03, "life03");
        addPattern(life04, "life04");
        addPattern(life05, "life05");
        addPattern(life06, "life06");
        addPattern(life07, "life07");
        addPattern(life08, "life08");
        addPattern(life09, "life09");
        addPattern(life10, "life10");
        addPattern(life11, "life11");
        addPattern(life12, "life12");
        addPattern(life13, "life13");
        addPattern(life14, "life14");
        addPattern(life15, "life15");
        addPattern(life16, "life16");
        addPattern(life17, "life17");
        addPattern(life18, "life18");
        addPattern(life19, "life19");
        addPattern(life20, "life20");
        // Different codes could share one drawable name, and each match would still get its own
        // ImageSpan.
        addPattern(day01, "day01");
        addPattern(day02, "day02");
        addPattern(day03, "day03");
        addPattern(day04, "day04");
        addPattern(day05, "day05");
        addPattern(day06, "day06");
        addPattern(day07, "day07");
        addPattern(day08, "day08");
        addPattern(day09, "day09");
        addPattern(day10, "day10");
        addPattern(day11, "day11");
        addPattern(day12, "day12");
        addPattern(day13, "day13");
        addPattern(day14, "day14");
        addPattern(day15, "day15");
        addPattern(day16, "day16");
        addPattern(day17, "day17");
        addPattern(day18, "day18");
        addPattern(day19, "day19");
        addPattern(day20, "day20");
        // This is the last group. The map is not changed again, because addPattern is private and
        // only this block calls it.
        addPattern(others01, "others01");
        addPattern(others02, "others02");
        addPattern(others03, "others03");
        addPattern(others04, "others04");
        addPattern(others05, "others05");
        addPattern(others06, "others06");
        addPattern(others07, "others07");
        addPattern(others08, "others08");
        addPattern(others09, "others09");
        addPattern(others10, "others10");
        addPattern(others11, "others11");
        addPattern(others12, "others12");
        addPattern(others13, "others13");
        addPattern(others14, "others14");
        addPattern(others15, "others15");
        addPattern(others16, "others16");
        addPattern(others17, "others17");
        addPattern(others18, "others18");
        addPattern(others19, "others19");
        addPattern(others20, "others20");
    }

    /**
     * Pattern.quote makes the code a literal match. Unquoted, Java's regex parser would reject the
     * leading brace as an illegal repetition.
     */
    private static void addPattern(String smile, String drawableName) {
        emoticons.put(Pattern.compile(Pattern.quote(smile)), drawableName);
    }

    /**
     * 把文字里的表情换成图片
     *
     * @return 有没有替换
     */
    private static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        // Patterns are tried in HashMap order. Since matches of different codes never overlap,
        // that order does not change the result.
        for (Entry<Pattern, String> entry : emoticons.entrySet()) {
            // The Matcher reads the Spannable's characters as they are. Setting spans does not
            // change those characters, so later find calls stay in step.
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                // Any ImageSpan lying wholly inside the match is removed so the match can be
                // replaced. One that reaches beyond the match blocks the replacement: an image
                // over 0 to 12 with a match at 3 to 12 leaves the code untouched.
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                // The id is looked up by name on every match. getIdentifier returns 0 when the
                // package has no drawable of that name.
                int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
                // When resId is 0, the inner spans removed above are not replaced, and the code
                // shows as text.
                if (set && resId != 0) {
                    hasChanges = true;
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from
                    // joining the image.
                    spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // True when at least one image span was set.
        return hasChanges;
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // The default factory wraps the text in a new SpannableString, so the caller's
        // CharSequence is not altered. Spans already on the text are carried over, which is why
        // addSmiles checks for earlier ImageSpans.
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * 文字是不是一个表情
     */
    public static boolean containsKey(String key) {
        // find is used rather than matches, so a string holding a code anywhere, such as "hi
        // {smile01}", returns true. An empty string returns false, because every pattern needs at
        // least its braces.
        for (Entry<Pattern, String> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(key);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 会话列表里显示草稿：红色的 [草稿] 加上带表情的草稿文字
     */
    public static CharSequence getDraftsText(Context context, String txt) {
        SpannableStringBuilder builder = new SpannableStringBuilder("[草稿] ");
        // Offsets 0 to 4 cover the four characters of "[草稿]", so the trailing space stays
        // uncolored.
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps the emoticon ImageSpans of the smiled text, shifted past the five-character
        // prefix.
        builder.append(getSmiledText(context, txt));
        return builder;
    }
}
