/*
 * Holds the result code that comment listeners receive when a request fails.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

public final class CommentConstants {
    public static int errorCode = 1;
}
