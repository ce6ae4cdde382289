/*
 * Walks one account through its whole life in the personal area: a name and phone edit,
 * registration, a password change, logout, login after password recovery, and deletion. Each step
 * is checked on screen, and most are also checked against the backend's stored data. The steps
 * share state and must run in this order: the account registered here is the one later changed,
 * logged into and deleted.
 */
package ru.velrofen;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

import ru.velrofen.data.Informer;
import ru.velrofen.fragments.FF;
import ru.velrofen.fragments.Personality;

/** Job 9: the account rows of the personal area, checked against the backend stand-in. */
public class AccountTest extends PersonalAreaTest {

	@Test
	public void changesNameRegistersChangesPasswordLogsOutLogsInAndDeletes() {
		openPersonality();
		Informer.getInstance().storableUserInfo().setNameIfEmpty("Пётр");
		// The second call does not replace a name that is already set, so the first one stays.
		Informer.getInstance().storableUserInfo().setNameIfEmpty("Павел");
		assertEquals("Пётр", Informer.getInstance().userInfo().firstName);
		tap("Изменить имя и телефон");
		type(R.id.personal_name, "Иван");
		// The phone is typed as eleven digits and shown through the +7 (###) ###-##-## mask.
		type(R.id.personal_phone, "79161234567");
		type(R.id.personal_email, "ivan@example.ru");
		press(BUTTON_POSITIVE);
		waitDialogClosed();
		waitShown("Иван\n+7 (916) 123-45-67");
		waitFor("the name at the backend", () -> {
			// Scans every stored user info for the new first name; that entry's Phone must be the
			// typed digits as a number.
			for (JsonNode info : backend.userInfos())
				if (info.path("FirstName").asText().equals("Иван"))
					return info.path("Phone").asLong() == 79161234567L;
			return false;
		});
		openChapter(FF.FRAGMENTS.CATALOGUE);
		// Leaving the screen must remove every listener it registered on the user info.
		assertEquals("listeners left by the closed screen", 0,
				AppDriver.listenersOf(Informer.getInstance().storableUserInfo(), Personality.class));
		openChapter(FF.FRAGMENTS.PERSONALITY); // the screen opened again follows the account below
		waitShown("Иван\n+7 (916) 123-45-67");

		tap("Зарегистрироваться");
		type(R.id.login, "anna@example.ru");
		type(R.id.password, "secret1");
		press(BUTTON_POSITIVE);
		waitShown("Сменить пароль");
		assertTrue(backend.passwordMatches("anna@example.ru", "secret1"));

		tap("Сменить пароль");
		type(R.id.password, "secret1");
		type(R.id.new_password, "secret22");
		press(BUTTON_POSITIVE);
		waitDialogClosed();
		assertTrue(backend.passwordMatches("anna@example.ru", "secret22"));

		tap("Выйти");
		press(BUTTON_POSITIVE);
		waitShown("Зарегистрироваться");

		tap("Войти");
		// After logout, the login dialog is filled with the last login.
		assertEquals("anna@example.ru", ((TextView) dialog().findViewById(R.id.login)).getText().toString());
		press(BUTTON_NEUTRAL);
		// The neutral button asks for recovery, and the status line reports that a new password
		// was sent.
		waitFor("recovery", () -> status().equals("Новый пароль отправлен на почту"));
		// The login after recovery uses the password set by the change above.
		type(R.id.password, "secret22");
		press(BUTTON_POSITIVE);
		waitShown("Удалить учётную запись");

		tap("Удалить учётную запись");
		type(R.id.password, "secret22");
		press(BUTTON_POSITIVE);
		waitShown("Зарегистрироваться");
		// After deletion the login no longer exists at the backend.
		assertFalse(backend.accounts().contains("anna@example.ru"));
	}
}
