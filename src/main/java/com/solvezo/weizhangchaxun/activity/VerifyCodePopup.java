/*
 * Popup that shows a captcha image and collects the user's code for a violation query. The
 * constructor wires the views, sizes the image after layout and opens the keyboard after a delay.
 * Query fetches a fresh captcha through ViolationQueryTask, and Submit sends the typed code with
 * the current params through CaptchaVerifyTask. The package-visible fields are state shared with
 * the callback classes, which replace captchaBitmap and params and read listener, context and
 * progressBar.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.asynctask.CaptchaVerifyTask;
import com.solvezo.weizhangchaxun.asynctask.ViolationQueryTask;
import com.solvezo.weizhangchaxun.view.TitleBarView;

import java.util.Map;
import java.util.Timer;

public final class VerifyCodePopup extends PopupWindow implements View.OnClickListener {
	ProgressBar progressBar = null;
	ImageView imageView = null;
	Bitmap captchaBitmap = null;
	private Button submitButton = null;
	EditText codeInput = null;
	private Button queryButton = null;
	private Button cancelButton = null;
	private CarInfo carInfo = null;
	Context context = null;
	private TitleBarView titleBar = null;
	/**
	 * Query parameters tied to the captcha on screen; they are replaced whenever a new captcha
	 * arrives and are sent with each submit.
	 */
	Map params = null;
	/**
	 * Receives the final violation list just before the popup dismisses itself.
	 */
	ViolationListListener listener = null;
	private City city = null;
	
	public VerifyCodePopup(Context context, CarInfo carInfo, City city, Map params, Bitmap captchaBitmap, int width, final ViolationListListener listener) {
		super(context);
		
		this.listener = listener;
		this.city = city;
		this.captchaBitmap = captchaBitmap;
		this.carInfo = carInfo;
		this.context = context;
		this.captchaBitmap = captchaBitmap;
		this.params = params;
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.verify_code_popup, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		imageView = (ImageView) view.findViewById(R.id.captcha_image);
		submitButton = (Button) view.findViewById(R.id.submit_button);
		codeInput = (EditText) view.findViewById(R.id.captcha);
		queryButton = (Button) view.findViewById(R.id.query);
		cancelButton = (Button) view.findViewById(R.id.cancel);
		titleBar = (TitleBarView) view.findViewById(R.id.titlebar);
		
		// The bitmap is set on the view only by this listener, once the view has a width to scale
		// it against.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new CaptchaImageLayoutListener(this));
		// Focus is requested here so the delayed keyboard opens on this field.
		codeInput.requestFocus();
		titleBar.setTitle(this.context.getResources().getString(R.string.dialog_message_input_capcha));
		// Show the soft keyboard shortly after the popup appears
		final Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(this), 200L);
		progressBar.setVisibility(View.GONE);
		submitButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		super.setContentView(view);
		// The width comes from the caller, usually the display width, and the height follows the
		// content.
		super.setWidth(width);
		super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the EditText inside the popup receive key input.
		super.setFocusable(true);
	}
	
	public final void requestQuery() {
		// The spinner stays visible until CaptchaQueryCallback hides it.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setIndeterminate(true);
		(new ViolationQueryTask(context, new CaptchaQueryCallback(this), carInfo, city)).execute(new Void[0]);
	}
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.query:
			requestQuery();
			break;

		case R.id.submit_button:
			final String code = codeInput.getText().toString();
			// Empty input only shows a toast; no request is sent.
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(context, context.getResources().getString(R.string.msg_validate_number_should_not_empty), Toast.LENGTH_SHORT).show();
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setIndeterminate(true);
				CaptchaVerifyTask captchaVerifyTask = new CaptchaVerifyTask(context, code, new CaptchaVerifyCallback(this), carInfo, city);
				// params is the task's single argument and carries the session of the captcha on
				// screen.
				captchaVerifyTask.execute(new Map[] {params});
			}
			break;

		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
}
