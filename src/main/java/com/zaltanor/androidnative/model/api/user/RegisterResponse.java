/*
 * Gives a registration reply its own type while adding no fields beyond ApiResponse.
 */
package com.zaltanor.androidnative.model.api.user;

import unnamed.ApiResponse;

public class RegisterResponse extends ApiResponse {
}
