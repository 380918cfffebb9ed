package com.dordania.server;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.LoginProtos;
import com.dordania.proto.UserProtos;

/**
 * Server stand-in: LoginService. The SMS code goes to the server's log, as an SMS gateway would
 * send it to the phone.
 */
public class LoginHandler {

	private final State state;

	public LoginHandler(State state) {
		this.state = state;
	}

	public LoginProtos.SendSmsCodeResponse sendSmsCode(LoginProtos.SendSmsCodeRequest request, StandInServer.Call call) {
		LoginProtos.SendSmsCodeResponse.Builder answer = LoginProtos.SendSmsCodeResponse.newBuilder();
		if (!state.companyKey.equals(request.getCompanyKey())) {
			return refused(answer, "企业不存在");
		}
		if (state.userByMobile(request.getMobileNo()) == null) {
			return refused(answer, "该手机号未登记");
		}
		int code = state.newSmsCode(request.getMobileNo());
		StandInServer.log("SMS to " + request.getMobileNo() + ": 您的登录验证码是 " + code);
		return answer.setResult(LoginProtos.SendSmsCodeResponse.Result.SUCC).build();
	}

	public LoginProtos.LoginBySmsCodeResponse loginBySmsCode(LoginProtos.LoginBySmsCodeRequest request, StandInServer.Call call) {
		LoginProtos.LoginBySmsCodeResponse.Builder answer = LoginProtos.LoginBySmsCodeResponse.newBuilder();
		if (!state.companyKey.equals(request.getCompanyKey())) {
			return refused(answer, "企业不存在");
		}
		UserProtos.User user = state.userByMobile(request.getMobileNo());
		if (user == null || !state.useSmsCode(request.getMobileNo(), request.getSmsCode())) {
			return refused(answer, "验证码错误");
		}
		return loggedIn(answer, user);
	}

	public LoginProtos.LoginByPasswordResponse loginByPassword(LoginProtos.LoginByPasswordRequest request, StandInServer.Call call) {
		LoginProtos.LoginByPasswordResponse.Builder answer = LoginProtos.LoginByPasswordResponse.newBuilder();
		if (!state.companyKey.equals(request.getCompanyKey())) {
			return refused(answer, "企业不存在");
		}
		Long userId = state.passwordLogin(request.getLoginName(), request.getPassword());
		if (userId == null) {
			return refused(answer, "用户名或密码错误");
		}
		return loggedIn(answer, state.user(userId));
	}

	public LoginProtos.LoginByRawIdAndUserNameResponse loginByRawIdAndUserName(LoginProtos.LoginByRawIdAndUserNameRequest request, StandInServer.Call call) {
		LoginProtos.LoginByRawIdAndUserNameResponse.Builder answer = LoginProtos.LoginByRawIdAndUserNameResponse.newBuilder();
		if (!state.companyKey.equals(request.getCompanyKey())) {
			return refused(answer, "企业不存在");
		}
		UserProtos.User user = state.userByRawIdAndName(request.getRawId(), request.getUserName());
		if (user == null) {
			return refused(answer, "工号或姓名错误");
		}
		return loggedIn(answer, user);
	}

	public LoginProtos.LoginByOAuthResponse loginByOAuth(LoginProtos.LoginByOAuthRequest request, StandInServer.Call call) {
		LoginProtos.LoginByOAuthResponse.Builder answer = LoginProtos.LoginByOAuthResponse.newBuilder();
		Long userId = state.useOAuthCode(request.getOauthId(), request.getCode());
		if (userId == null) {
			return refused(answer, "授权码无效");
		}
		return loggedIn(answer, state.user(userId));
	}

	public DordaniaProtos.EmptyResponse logout(DordaniaProtos.EmptyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		state.closeSession(call.sessionKey());
		return DordaniaProtos.EmptyResponse.getDefaultInstance();
	}

	/**
	 * Fills a login answer with a new session (all login answers share result, fail_text,
	 * session_key, user, ref_level and ref_position).
	 */
	@SuppressWarnings("unchecked")
	private <T> T loggedIn(Message.Builder answer, UserProtos.User user) {
		Descriptors.Descriptor type = answer.getDescriptorForType();
		answer.setField(type.findFieldByName("result"), type.findEnumTypeByName("Result").findValueByName("SUCC"));
		answer.setField(type.findFieldByName("session_key"), state.openSession(user.getBase().getUserId()));
		answer.setField(type.findFieldByName("user"), user);
		answer.addRepeatedField(type.findFieldByName("ref_level"), state.levelOf(user));
		for (UserProtos.Position position : state.positionsOf(user)) {
			answer.addRepeatedField(type.findFieldByName("ref_position"), position);
		}
		StandInServer.log("login of user " + user.getBase().getUserId());
		return (T) answer.build();
	}

	@SuppressWarnings("unchecked")
	private <T> T refused(Message.Builder answer, String failText) {
		Descriptors.Descriptor type = answer.getDescriptorForType();
		answer.setField(type.findFieldByName("result"), type.findEnumTypeByName("Result").findValueByName("FAIL_UNKNOWN"));
		answer.setField(type.findFieldByName("fail_text"), failText);
		return (T) answer.build();
	}
}
