/*
 * A hold-to-talk button. Pressing starts an injected recorder and a timing thread, sliding up past
 * a threshold marks the take as canceled, and releasing stops recording and either deletes the
 * file or hands its path to a listener. While the button is held, a dialog shows either the cancel
 * hint or a volume image refreshed from the recorder's amplitude about ten times a second.
 * setAudioRecord must be called before touches arrive, because its activity drives the permission
 * check and its recorder drives recording. The state, elapsed time, volume and cancel flag are
 * shared between the touch thread and the timing thread.
 */
package com.melrovan.edu.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovan.edu.R;
import com.melrovan.edu.Record.RecordStrategy;

public class RecordButton extends Button {
	private static final int RECORD_OFF = 0; //不在录音
	private static final int RECORD_ON = 1; //正在录音
	private static final int MIN_RECORD_TIME = 1; //最短录音时间， 单位s
	private int recordState = RECORD_OFF; //录音状态
	
	/**
	 * Grows by 0.1 for each 100 ms tick of the timing thread and is compared with MIN_RECORD_TIME
	 * on release.
	 */
	private float recodeTime = 0.0f; //录音时长， 刚好用来判断录音时长是否太短
	private double voiceValue = 0.0; //录音的音量值
	private boolean isCanceled = false; //是否取消录音

	private Dialog mRecordDialog;
	
	private Context mContext;
	public RecordButton(Context context) {
		super(context);
		init(context);
	}
	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private ImageView dialogImg;
	private TextView dialogTextView;
	
	private void init(Context context) {
		mContext = context;
		this.setText("按住 说话");
	}
	
	private RecordStrategy mAudioRecorder;
	private Activity activity;
	
	public void setAudioRecord(RecordStrategy audioRecorder, Activity activity) {
		mAudioRecorder = audioRecorder;
		this.activity = activity;
	}
	
	private RecordListener listener;
	
	/**
	 * 录音开始、结束监听
	 * @param listener
	 */
	public void setRecordListener(RecordListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 录音开始、结束回调
	 *
	 */
	public interface RecordListener {
		void recordStart();
		void recordEnd(String filePath);
	}
	
	/**
	 * 录音权限的请求码
	 */
	private static final int GET_RECODE_AUDIO = 1;
	
    private static String[] PERMISSION_AUDIO = {
        Manifest.permission.RECORD_AUDIO
    };
    
	private Thread mRecordThread;

	/**
	 * 按下录音的坐标
	 */
	private float downY;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		//如果没有录音权限,则申请权限
        if (ActivityCompat.checkSelfPermission(
        		activity, 
        		Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){

         	ActivityCompat.requestPermissions(
         			activity, 
         			PERMISSION_AUDIO, 
         			GET_RECODE_AUDIO);
         	return true;
        }
		
		// Runs before the recorder is checked, so recordStart is reported on a fresh press even
		// when no recorder has been set.
		if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN && recordState != RECORD_ON)
			listener.recordStart();
		
		switch (event.getAction()) {
			//按住事件发生后执行代码的区域
			case MotionEvent.ACTION_DOWN:
				
				if (recordState != RECORD_ON) {
					
					showVoiceDialog(0);
					
					downY = event.getY();
					
					// Without a recorder the state stays off, so the later release skips all stop
					// logic.
					if (mAudioRecorder != null) {
						mAudioRecorder.ready();
						// The state is set before the timing thread launches, because that thread
						// loops only while the state is on.
						recordState = RECORD_ON;
						mAudioRecorder.start();
						callRecordTimeThread();
					}
				}
				
				break;
			//移动事件发生后执行代码的区域
			case MotionEvent.ACTION_MOVE:
				
				float moveY = event.getY();
				// The two thresholds leave a dead band. With downY at 300, moving to 240 (60 up)
				// cancels, moving back to 290 (10 up) resumes, and anything between 20 and 50 up
				// keeps the current mode.
				if (downY - moveY > 50) {
					isCanceled = true;
					showVoiceDialog(1);
				}
				if (downY - moveY < 20) {
					isCanceled = false;
					showVoiceDialog(0);
				}
				break;
			//松开事件发生后执行代码的区域
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				//放开的时候
				if (recordState == RECORD_ON) {
					// Turning the state off before interrupting lets the timing loop exit: the
					// interrupt wakes its sleep, the exception is caught, and the loop test then
					// fails.
					recordState = RECORD_OFF;
					
					if (mRecordDialog.isShowing())
						mRecordDialog.dismiss();
					mAudioRecorder.stop();
					mRecordThread.interrupt();
					voiceValue = 0;
					
					//放开的时候在范围内，判断录音时间有没有超过 minTime秒
					if (isCanceled || event.getAction() == MotionEvent.ACTION_CANCEL) {
						mAudioRecorder.deleteOldFile();  // 取消则删除文件
					} else {
						// For example, releasing after five ticks leaves recodeTime near 0.5,
						// which is below the one-second minimum, so the file is deleted and a
						// warning toast is shown.
						if (recodeTime < MIN_RECORD_TIME) {
							showWarnToast("时间太短 录音失败");
							mAudioRecorder.deleteOldFile();
						} else {
							if (listener != null)
								listener.recordEnd(mAudioRecorder.getFilePath());
						}
					}
					
					//复位
					isCanceled = false;
					
					this.setText("按住 说话");
					
				}
				
				break;
				
		}
		return true;	
	}
	
	/**
	 * 显示录音对话框
	 * state 0 正常显示
	 *  1 录音取消
	 * @param state
	 */
	private void showVoiceDialog(int state) {
		// The dialog and its views are created on first use and reused for every later press.
		if (mRecordDialog == null) {
			mRecordDialog = new Dialog(mContext, R.style.Dialogstyle);
			mRecordDialog.setContentView(R.layout.dialog_record);
			dialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
			dialogTextView = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);
		}
		
		switch (state) {
		case 1:
			dialogImg.setImageResource(R.drawable.rc_ic_volume_cancel);
			dialogTextView.setText("松开手指可取消录音");
			this.setText("松开手指 取消录音");
			break;
		default:
			dialogImg.setImageResource(R.drawable.recording_volum_0);
			dialogTextView.setText("向上滑动可取消录音");
			this.setText("松开手指 完成录音");
			break;
		}
		dialogTextView.setTextSize(14);
		mRecordDialog.show();
	}
	
	/**
	 * 显示一个短时间的toast
	 * @param warn
	 */
	private void showWarnToast(String warn) {
		Toast toast = new Toast(mContext);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View layout = inflater.inflate(R.layout.toast_warn, null);
			
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 录音计时线程
	 */
	private Runnable recordThread = new Runnable() {
		
		public void run() {
			recodeTime = 0.0f;
			// The loop reads the shared state on each pass and ends only after the touch thread
			// sets it off.
			while (recordState == RECORD_ON) {
				try {
					Thread.sleep(100);
					recodeTime += 0.1;
					// While the take is canceled, the amplitude is not sampled and no refresh is
					// sent, so the cancel image stays in place.
					if (!isCanceled) {
						voiceValue = mAudioRecorder.getAmplitude();
						recordHandler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler recordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			setDialogImage();
		}  
	};
	
	private void callRecordTimeThread() {
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
	}

	private void setDialogImage() {
		// Maps the amplitude to seven volume images. For example, 3000 lies between 2000 and 4200
		// and shows recording_volum_2, and anything above 10800 shows the top image.
		if (voiceValue < 600.0) {
			dialogImg.setImageResource(R.drawable.recording_volum_0);
		} else if (voiceValue > 600.0 && voiceValue < 2000) {
			dialogImg.setImageResource(R.drawable.recording_volum_1);
		} else if (voiceValue > 2000.0 && voiceValue < 4200) {
			dialogImg.setImageResource(R.drawable.recording_volum_2);
		} else if (voiceValue > 4200 && voiceValue < 6400) {
			dialogImg.setImageResource(R.drawable.recording_volum_3);
		} else if (voiceValue > 6400 && voiceValue < 8600) {
			dialogImg.setImageResource(R.drawable.recording_volum_4);
		} else if (voiceValue > 8600 && voiceValue < 10800) {
			dialogImg.setImageResource(R.drawable.recording_volum_5);
		} else if (voiceValue > 10800) {
			dialogImg.setImageResource(R.drawable.recording_volum_6);
		}
	}
	
}
