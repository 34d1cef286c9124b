package helpers;

import com.talritro.indianflagdpmaker.R;

/** Sticker drawables by group; groups[i] is the tag that opens stickerResIds[i]. */
public class EmojiData {

    public static String[] groups = {"smiley"};

    public static int[][] stickerResIds = {{R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8}};
}
