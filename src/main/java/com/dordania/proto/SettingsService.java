/*
 * Declares two settings calls, and both return a Future of the same shared SettingsResponse type.
 */
package com.dordania.proto;

import com.dordania.network.Future;

public interface SettingsService {

  /**
   * Both methods here are annotated with SettingsResponse, so code reading the annotation gets the
   * same class for either.
   */
  @ResponseType(SettingsProtos.SettingsResponse.class)
  Future<SettingsProtos.SettingsResponse> setDoNotDisturb(SettingsProtos.SetDoNotDisturbRequest request, int timeoutMillis);

  @ResponseType(SettingsProtos.SettingsResponse.class)
  Future<SettingsProtos.SettingsResponse> getSettings(DordaniaProtos.EmptyRequest request, int timeoutMillis);
}
