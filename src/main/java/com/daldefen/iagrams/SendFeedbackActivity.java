package com.daldefen.iagrams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldefen.iagrams.util.ChangeTheme;

/**
 * Customised feedback interface.
 * Launches email intent after user sends their message.
 */
public class SendFeedbackActivity extends Activity {
	private EditText feedbackMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Changing Theme as per user selection
		setTheme(ChangeTheme.noActionBarTheme(this));

		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_feedback_activity);

		feedbackMessage = (EditText) findViewById(R.id.feedback_message);
	}

	/**
	 * On cancel button feedback message is discarded and activity is finished.
	 * 
	 * @param v View object.
	 */
	public void onCancelClick(View v) {
		Toast.makeText(this, "Message discarded", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Pass on the users message as 'feedback' to email intent.
	 * Trims white space and if greater than 0 sends message.
	 * 
	 * @param v View object.
	 */
	public void onSendClick(View v) {

		// Trimmed so that a message of only whitespace is treated as empty.
		String message = feedbackMessage.getText().toString().trim();

		if (message.length() > 0) {
			// finish only marks this screen to close, so the chooser below still starts. Going
			// back from the email client then skips this screen.
			finish();

			// Launching eMail intent for sending
			final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@mailbox.example" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Feedback [inAPP]");
			emailIntent.putExtra(Intent.EXTRA_TEXT, message);

			startActivity(Intent.createChooser(emailIntent, "Choose an email client"));
		} else {
			Toast.makeText(this, "Enter some text", Toast.LENGTH_SHORT).show();
		}
	}
}
