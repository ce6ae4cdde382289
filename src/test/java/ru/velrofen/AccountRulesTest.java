/*
 * Runs one account session against the test backend. First it checks two refusals read from
 * status(): registering an existing login and logging in with a wrong password. Then it taps the
 * password field's eye mark twice, checking the input type flips and the touch ends cleanly. It
 * logs in with the right password and tries a too short new password, which must be refused on its
 * field while the stored password stays unchanged.
 */
package ru.velrofen;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

/**
 * Job 9's rules: a taken login, a wrong password and a too short new password are refused; the
 * password's mark shows and hides it.
 */
public class AccountRulesTest extends PersonalAreaTest {

	@Test
	public void refusesTakenLoginWrongPasswordAndShortNewPassword() {
		// The account exists before the screen opens, so registering the same login is refused.
		backend.addAccount("olga@example.ru", "olgapass");
		openPersonality();
		tap("Зарегистрироваться");
		type(R.id.login, "olga@example.ru");
		type(R.id.password, "another1");
		press(BUTTON_POSITIVE);
		waitFor("refusal", () -> status().equals("Пользователь с таким e-mail уже зарегистрирован"));
		press(BUTTON_NEGATIVE);

		tap("Войти");
		type(R.id.login, "olga@example.ru");
		type(R.id.password, "wrongpass");
		press(BUTTON_POSITIVE);
		waitFor("refusal", () -> status().equals("Неверный логин или пароль"));
		EditText password = (EditText) dialog().findViewById(R.id.password);
		final boolean[] longPressed = {false};
		// Records a long press; it stays false when the tap on the mark cancels the touch.
		password.setOnLongClickListener(v -> longPressed[0] = true);
		tapEye(password);
		// After the first tap the password is shown as plain text; the second tap hides it again.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		// Idles the main looper longer than a pending press or long press takes to fire, so either
		// would show up before the assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse("the tap on the mark ends the touch", password.isPressed() || longPressed[0]);
		tapEye(password);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
		type(R.id.password, "olgapass");
		press(BUTTON_POSITIVE);
		waitShown("Сменить пароль");

		tap("Сменить пароль");
		type(R.id.password, "olgapass");
		type(R.id.new_password, "short");
		press(BUTTON_POSITIVE);
		assertEquals("Пароль слишком короткий",
				String.valueOf(((TextView) dialog().findViewById(R.id.new_password)).getError()));
		// The refusal happens before anything reaches the backend, so the old password still
		// matches.
		assertTrue(backend.passwordMatches("olga@example.ru", "olgapass"));
	}

	/** A finger down and up on the password field's show/hide mark at its right edge. */
	private static void tapEye(EditText field) {
		// x lies two pixels left of the right padding, where a right compound drawable sits; y is
		// the vertical middle.
		float x = field.getWidth() - field.getPaddingRight() - 2, y = field.getHeight() / 2f;
		// Down and up carry the same time 0 and the same point, so they form a plain tap.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

}
