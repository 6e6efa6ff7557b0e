/*
 * Shows an exercise result summary (right count, wrong count and accuracy) in a dialog that the
 * back key cannot close. The constructor's values are applied to the layout once, in onCreate, and
 * the confirm view runs the caller's listener.
 */
package com.melrovan.edu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrovan.edu.R;

public class DoexerciseResultDialog extends Dialog {
	private String integralStr;
	private String right;
	private String wrong;
	private String rightPercent;
	private View.OnClickListener confirmClickListener;
	
	public DoexerciseResultDialog(Context context, String integralStr, String right,
			String wrong, String rightPercent, View.OnClickListener confirmClickListener) {
		super(context);
		this.integralStr = integralStr;
		this.right = right;
		this.wrong = wrong;
		this.rightPercent = rightPercent;
		this.confirmClickListener = confirmClickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doexercise_dialog);
		// Not cancelable, so back presses and outside touches leave the dialog open, and closing
		// it is left to the confirm listener.
		setCancelable(false);
		
		TextView addIntegral_tv = (TextView) findViewById(R.id.add_integral_tv);
		addIntegral_tv.setVisibility(View.GONE);
		TextView right_tv = (TextView) findViewById(R.id.doexercise_right_tv);
		TextView wrong_tv = (TextView) findViewById(R.id.doexercise_wrong_tv);
		TextView rightPercent_tv = (TextView) findViewById(R.id.doexercise_rightpercent_tv);
		TextView confirm_tv = (TextView) findViewById(R.id.confirm_tv);
		// A null or empty value skips the setText, so that view keeps the layout's own text.
		if (!TextUtils.isEmpty(this.right))
			right_tv.setText("正确: " + this.right);
		if (!TextUtils.isEmpty(this.wrong))
			wrong_tv.setText("错误: " + this.wrong);
		if (!TextUtils.isEmpty(this.rightPercent))
			rightPercent_tv.setText("正确率: " + this.rightPercent);
		// With a null listener the confirm view gets no click handler at all.
		if (confirmClickListener != null)
			confirm_tv.setOnClickListener(confirmClickListener);
	}
}
