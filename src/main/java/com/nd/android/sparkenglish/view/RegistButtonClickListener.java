/*
 * Validates the registration form on click. If every check passes and a network is available, it
 * starts a RegistTask. Checks run in order, and a failure shows a toast: a trimmed username of at
 * least 4 characters, email format, the part before '@' against the reserved and blocked lists,
 * then password rules and the confirmation match. Intermediate values are stored in the screen's
 * pending fields.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegistButtonClickListener implements View.OnClickListener {
	private Regist regist;

	RegistButtonClickListener(Regist regist) {
		this.regist = regist;
	}

	@Override
	public final void onClick(View view) {
		boolean valid = true;
		
		regist.pendingUsername = regist.usernameInput.getText().toString().trim();
		if (regist.pendingUsername.length() < 4) {
			CommonUtil.showToastResource(regist, R.string.username_length_error);
			valid = false;
		}
		else if (!checkUsername(regist.pendingUsername)) {
			CommonUtil.showToastResource(regist, R.string.email_format_error);
			valid = false;
		}
		else {
			// 判断用户注册输入信息中是否含有屏蔽词
			regist.pendingPassword = regist.pendingUsername.substring(0, 
					regist.pendingUsername.indexOf("@") > 20 ? 20 : regist.pendingUsername.indexOf("@"));
			// checkUsername has already required an '@', so pendingPassword is the part before it,
			// cut to at most 20 characters. An '@' at index 5 keeps 5 characters; one at index 25
			// keeps 20.
			regist.pendingConfirm = regist.passwordInput.getText().toString();
			
			String key = regist.pendingPassword;
			// Each entry is compiled as a regex and must match the whole key. The first match
			// shows that entry in the toast and ends the loop.
			for (int i=0; i<Regist.reservedNames.length; ++i) {
				// KEYWORDS 必须是可被包含在正则表达式内
				Pattern p = Pattern.compile(Regist.reservedNames[i]);  
			    Matcher m = p.matcher(key);  
			    if (m.matches()) {
			    	String tips = regist.getString(R.string.sensitive_is_not_allowed1);
					String msg = String.format(tips, Regist.reservedNames[i]);
					CommonUtil.showToast(regist, msg);
			        valid = false;
			        break;
			    }
			        
			}
			
			// This loop runs even after a reserved-name match, so both toasts can appear.
			for (int i=0; i<Regist.blockedPatterns.length; ++i) {
				Pattern p = Pattern.compile(Regist.blockedPatterns[i]);  
			    Matcher m = p.matcher(key);  
			    if (m.matches()) {
			    	String tips = regist.getString(R.string.sensitive_is_not_allowed2);
					String msg = String.format(tips, Regist.blockedPatterns[i]);
					CommonUtil.showToast(regist, msg);
			        valid = false;
			        break;
			    }
			        
			}
			
			if (valid) {
				// The password needs at least 7 characters, all ASCII letters or digits. For
				// example, "abc1234" passes and "abc 123" fails.
				if (regist.pendingConfirm.length() < 7
						|| !regist.pendingConfirm.matches("^[A-Za-z0-9]+$")) {
					CommonUtil.showToastResource(regist, R.string.password_format_error);
					valid = false;
				}
				else if (!regist.pendingConfirm.equals(
						regist.confirmPasswordInput.getText().toString())) {
					CommonUtil.showToastResource(regist, R.string.difference_password);
					valid = false;
				}
			}
		}
		if (valid && CommonUtil.ensureNetwork(regist)) {
			new RegistTask(regist, regist).start();
		}
	}
	
	private boolean checkUsername(String username) {
		boolean valid = false;
		// Both '@' and '.' must occur after the first character before the email regex is tried;
		// otherwise the result is false.
		if(username.indexOf("@") > 0 && username.indexOf(".") > 0) {
			// if username is email
			valid = username.matches(
					"^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
		}
		return valid;
	}
}
