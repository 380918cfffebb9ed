/*
 * Declares the login calls: a code request, five login variants, a face upload and logout, each
 * taking a request and a timeout in milliseconds and returning a Future of the annotated response
 * class.
 */
package com.dordania.proto;

import com.dordania.network.Future;

public interface LoginService {

  /**
   * sendSmsCode and each login variant below use a separate request and response pair from
   * LoginProtos.
   */
  @ResponseType(LoginProtos.SendSmsCodeResponse.class)
  Future<LoginProtos.SendSmsCodeResponse> sendSmsCode(LoginProtos.SendSmsCodeRequest request, int timeoutMillis);

  @ResponseType(LoginProtos.LoginBySmsCodeResponse.class)
  Future<LoginProtos.LoginBySmsCodeResponse> loginBySmsCode(LoginProtos.LoginBySmsCodeRequest request, int timeoutMillis);

  @ResponseType(LoginProtos.LoginByPasswordResponse.class)
  Future<LoginProtos.LoginByPasswordResponse> loginByPassword(LoginProtos.LoginByPasswordRequest request, int timeoutMillis);

  @ResponseType(LoginProtos.LoginByFaceAuthResponse.class)
  Future<LoginProtos.LoginByFaceAuthResponse> loginByFaceAuth(LoginProtos.LoginByFaceAuthRequest request, int timeoutMillis);

  @ResponseType(LoginProtos.LoginByOAuthResponse.class)
  Future<LoginProtos.LoginByOAuthResponse> loginByOAuth(LoginProtos.LoginByOAuthRequest request, int timeoutMillis);

  @ResponseType(LoginProtos.LoginByRawIdAndUserNameResponse.class)
  Future<LoginProtos.LoginByRawIdAndUserNameResponse> loginByRawIdAndUserName(LoginProtos.LoginByRawIdAndUserNameRequest request, int timeoutMillis);

  @ResponseType(LoginProtos.UploadFaceAuthResponse.class)
  Future<LoginProtos.UploadFaceAuthResponse> uploadFaceAuth(LoginProtos.UploadFaceAuthRequest request, int timeoutMillis);

  /**
   * logout is the only method in this file that takes the shared EmptyRequest and answers with the
   * shared EmptyResponse instead of a LoginProtos type.
   */
  @ResponseType(DordaniaProtos.EmptyResponse.class)
  Future<DordaniaProtos.EmptyResponse> logout(DordaniaProtos.EmptyRequest request, int timeoutMillis);

}
