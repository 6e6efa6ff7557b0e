/*
 * Holds the state of one cell in a fill-in-the-blank exercise: the expected text, what the user
 * typed, which blank it answers, whether it has focus, and where it sits in the list.
 */
package com.melrovan.edu.Bean.DoExercise;

public class FillTextBean {
    private String rightText;
    private String userText;
    private int answerIndex; //第几个填空
    private boolean blank; //是否是空格子还是替换过的汉字
    /**
     * Starts false, so a newly built cell is unfocused until setFocus(true) is called.
     */
    private boolean isFocus=false;
    /**
     * This is separate from answerIndex: pos is a list position and answerIndex is a blank number,
     * so the two need not be equal.
     */
    private int pos; //在对应的RCV中的位置

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getUserText() {
        return userText;
    }

    public void setUserText(String userText) {
        this.userText = userText;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public boolean isBlank() {
        return blank;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
