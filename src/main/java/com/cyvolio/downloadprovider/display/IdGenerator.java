package com.cyvolio.downloadprovider.display;

/** The same ids as {@link MessageIdGenerator}. */
public class IdGenerator extends MessageIdGenerator {
}
