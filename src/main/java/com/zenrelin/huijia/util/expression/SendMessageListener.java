package com.zenrelin.huijia.util.expression;

/**
 * Callbacks of the input bar (ExpressionRelativeLayout).
 */
public interface SendMessageListener {

    /** Send pressed; the text currently in the input. */
    void getAndSendMessage(String content);

    /** The picture (gallery) button. */
    void onClickTakePicture();

    /** The camera button. */
    void onClickTakePhoto();

    /** Send a position. */
    void onClickTakePosition();
}
