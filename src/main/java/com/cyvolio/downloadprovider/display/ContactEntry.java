/*
 * Plain holder for one contact row; every field is public and starts unset.
 */
package com.cyvolio.downloadprovider.display;

/**
 * One contact from the phone book: its row id, name and phone number.
 */
public class ContactEntry {
	public int id;
	public String name;
	public String phoneNo;
}
