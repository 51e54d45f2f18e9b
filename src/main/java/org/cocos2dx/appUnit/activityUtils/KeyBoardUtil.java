/*
 * Shows a dialog with a text field on the UI thread and, when OK is pressed, passes the entered
 * text to the game through InvokeHelper.
 */
package org.cocos2dx.appUnit.activityUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;
import android.widget.EditText;

import org.cocos2dx.cpp.InvokeHelper;

/**
 * A text input for the game: OK sends the text to it.
 */
public class KeyBoardUtil {
	private final Activity activity;

	private KeyBoardUtil(Activity activity) {
		this.activity = activity;
	}

	public static KeyBoardUtil getInstance(Activity activity) {
		return new KeyBoardUtil(activity);
	}

	public void showKeyBoard() {
		activity.runOnUiThread(() -> {
			EditText input = new EditText(activity);
			// SOFT_INPUT_STATE_VISIBLE asks for the soft keyboard as the dialog opens. Closing the
			// dialog any other way sends nothing.
			new AlertDialog.Builder(activity).setView(input)
					.setPositiveButton(android.R.string.ok, (dialog, which) -> InvokeHelper.invokeKeyBoardRespone(input.getText().toString()))
					.show().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		});
	}
}
