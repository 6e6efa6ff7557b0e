/*
 * A non-cancelable dialog that shows an exam's counts of right, wrong and unanswered questions and
 * an optional score, and hands the confirm button's click to the caller.
 */
package com.melrovan.edu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrovan.edu.R;

public class DoExamResultDialog extends Dialog {

    private View.OnClickListener confirmClickListener;
    private Integer right;
    private Integer wrong;
    private Integer undo;
    private Integer score;
    private String rightPercent;
    private boolean showScore;

    /**
     * Values are only stored here; onCreate writes them to the views when the dialog is first
     * shown.
     */
    public DoExamResultDialog(Context context, Integer right, Integer wrong, Integer undo, boolean showScore, Integer score,
                              View.OnClickListener confirmClickListener) {
        super(context);
        this.right = right;
        this.wrong = wrong;
        this.undo = undo;
        this.score = score;
        this.showScore = showScore;
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.doexam_result_dialog);

        // Neither the back key nor an outside touch can close the dialog, so closing it is up to
        // the confirm listener or other code holding the dialog.
        setCancelable(false);

        TextView score_tv = findViewById(R.id.score_tv);
        // The score is shown only when showScore is true; otherwise the view is set to GONE and
        // takes no space in the layout.
        if (showScore) {
            score_tv.setVisibility(View.VISIBLE);
            score_tv.setText(score + " 分");
        } else {
            score_tv.setVisibility(View.GONE);
        }
        TextView showRight = findViewById(R.id.doexam_right_tv);
        TextView showWrong = findViewById(R.id.doexam_wrong_tv);
        TextView showUndo = findViewById(R.id.doexam_undo_tv);
        TextView showConfirm = findViewById(R.id.confirm_tv);

        showRight.setText("正确: " + right);
        showWrong.setText("错误: " + wrong);
        showUndo.setText("未答: " + undo);


        // The confirm click goes straight to the caller's listener and does not dismiss the dialog
        // by itself; with a null listener the button does nothing.
        if (confirmClickListener != null) {
            showConfirm.setOnClickListener(confirmClickListener);
        }

    }


}
