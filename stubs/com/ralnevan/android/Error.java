/*
 * Stand-in for the platform sign-in SDK's error type, handed to PlatformListener.onLoginError.
 */
package com.ralnevan.android;

public class Error {
}
