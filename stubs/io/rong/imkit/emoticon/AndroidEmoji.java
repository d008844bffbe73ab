// Stand-in for the RongCloud IM kit class io.rong.imkit.emoticon.AndroidEmoji, written for this project from its callers.
package io.rong.imkit.emoticon;

/** Emoji are shown as the text's own characters: ensure gives the text as it is. */
public class AndroidEmoji {

    public static CharSequence ensure(String text) {
        // The kit's AndroidEmoji instead turns emoji into image spans.
        return text;
    }
}
