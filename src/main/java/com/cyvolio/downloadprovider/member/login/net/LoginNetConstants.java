/*
 * Declares an empty final class with no fields, constants or methods.
 */
package com.cyvolio.downloadprovider.member.login.net;

public final class LoginNetConstants {
}
