/*
 * Plain holder of card fields whose toString joins every field after its label with no separator,
 * so a null field prints as null.
 */
package com.cyvolio.downloadprovider.frame.thunder;

public final class CardInfo {

	public String cardId;

	public String password;

	public String validDate;

	public String nextDate;

	public String other;

	@Override
	public final String toString() {
		StringBuffer sbBuffer = new StringBuffer();

		sbBuffer.append("mCardId:").append(cardId);
		sbBuffer.append("mPassword:").append(password);
		sbBuffer.append("mValidDate:").append(validDate);
		sbBuffer.append("mNextDate:").append(nextDate);
		sbBuffer.append("mOther:").append(other);

		return sbBuffer.toString();
	}

}
