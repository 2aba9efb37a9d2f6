package com.dorterio.aesdk.commonutils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ValidationUtils {

	/**
	 * To check if a string is blank.
	 * 
	 * @param strValue
	 * @return if strValue is blank result will be true else false.
	 */
	public static boolean isBlank(final String strValue) {
		return StringUtils.isBlank(strValue);
	}

	/**
	 * To check if a string is not blank.
	 * 
	 * @param strValue
	 * 
	 * @return if the strValue is not blank result will be true else false.
	 */
	public static boolean isNotBlank(final String strValue) {
		return !isBlank(strValue);
	}

	/**
	 * To check if a String length exceeds max Length.
	 * 
	 * @param strValue
	 * @param length
	 * @return if the strValue exceeds max length result will be true else
	 *         false.
	 */
	public static boolean isExceedsMaxLength(final String strValue, final int length) {
		// Throws NullPointerException on null input, as the other length checks do.
		return strValue.length() > length;
	}

	/**
	 * To check if the String length is beneath min Length.
	 * 
	 * @param strValue
	 * @param length
	 * @return if the strValue is beneath min length result will be true else
	 *         false.
	 */
	public static boolean isBeneathMinLength(final String strValue, final int length) {
		return strValue.length() < length;
	}

	/**
	 * To check if the String length is not under the given limit .
	 * 
	 * @param strValue
	 * @param minLength
	 * @param maxLength
	 * @return if the strValue is not under the given limits result will be true
	 *         else false.
	 */
	public static boolean isNotUnderLimit(final String strValue, final int minLength, final int maxLength) {
		// True outside the inclusive range. With limits 2 and 4, "ab" gives false and "abcde"
		// gives true.
		return strValue.length() < minLength || strValue.length() > maxLength;
	}

	/**
	 * To check if the String is not Decimal.
	 * 
	 * @param strValue
	 * @return if the strValue is not decimal result will be true else false.
	 */
	public static boolean isNotDecimal(final String strValue, boolean isValidforNegative) {
		// Blank input, including null, counts as decimal and returns false. Every part of the
		// pattern is optional, so "." and "12." also pass. With negatives allowed, any run of
		// leading '-' passes, as in "--3".
		if (!isBlank(strValue)) {
			final java.util.regex.Pattern pattern;
			if (isValidforNegative) {
				pattern = java.util.regex.Pattern.compile("^-*(\\d)*\\.?\\d*$");
			} else {
				pattern = java.util.regex.Pattern.compile("^(\\d)*\\.?\\d*$");
			}

			final Matcher mat = pattern.matcher(strValue);
			if (mat.find()) {
				return false;
			} else {
				return true;
			}
		} else
			return false;
	}

	/**
	 * Checks if the string contains only unicode letters.
	 * 
	 * @param strValue
	 * @return if the strValue is not alphabetical return's true else false.
	 */
	public static boolean isNotAlphaOnly(final String strValue) {
		// StringUtils.isAlpha returns false for null and empty input, so both count as not
		// alphabetic. The numeric and alphanumeric checks treat null and empty input the same way.
		return !StringUtils.isAlpha(strValue);
	}

	/**
	 * @param strValue
	 * @return if the strValue is not numeric return's true else false.
	 * 
	 */
	public static boolean isNotNumericOnly(final String strValue) {
		return !StringUtils.isNumeric(strValue);
	}

	/**
	 * To check if the amount is valid.
	 * 
	 * @param strValue
	 * @return if the amount is valid return's false else true.
	 */
	public static boolean isNotValidAmount(final String strValue) {
		// Accepts one optional '+', '-' or '$', then plain digits or comma groups of three, an
		// optional fraction, and an optional two-letter or '%' suffix. "$1,234.50" and "10%" pass;
		// "1,23" fails.
		final java.util.regex.Pattern pattern = java.util.regex.Pattern
				.compile("^((?:\\+|\\-|\\$)?(?:\\d+|\\d{1,3}(?:\\,\\d{3})*)(?:\\.\\d+)?(?:[a-zA-Z]{2}|\\%)?)$");
		final Matcher mat = pattern.matcher(strValue);
		return !mat.find();
	}

	/**
	 * To check if the EmailId is valid.
	 * 
	 * @param strValue
	 * @return if the EmailId is valid return's false else true.
	 */
	public static boolean isNotValidEmail(final String strValue) {
		final java.util.regex.Pattern pattern = java.util.regex.Pattern
				.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		final Matcher mat = pattern.matcher(strValue);
		return !mat.find();
	}

	/**
	 * To check if the PhoneNo is valid.
	 * 
	 * @param phoneNo
	 * @return if the phoneNo is valid return's false else true.
	 */
	public static boolean isNotValidPhoneNumber(String phoneNo) {
		// Validate phone numbers of format "1234567890"
		if (phoneNo.matches("\\d{10}"))
			return false;
		// Validating phone number with -, . or spaces
		else if (phoneNo.matches("\\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}"))
			return false;
		// Validating phone number with extension length from 3 to 5
		else if (phoneNo.matches("\\d{3}-\\d{3}-\\d{4}\\s(x|(ext))\\d{3,5}"))
			return false;
		// Validating phone number where area code is in braces ()
		else if (phoneNo.matches("\\(\\d{3}\\)-\\d{3}-\\d{4}"))
			return false;
		// Return true if nothing matches the input
		else
			return true;
	}

	/**
	 * To check if the zipCode is valid.
	 * 
	 * @param strValue
	 * @return if the zipCode is valid return's false else true.
	 */
	public static boolean isNotValidZipCode(final String strValue) {
		// The whole pattern is optional, so an empty string counts as a valid zip code. Only 5 or
		// 9 bare digits pass, so "12345-6789" fails.
		final java.util.regex.Pattern pattern = java.util.regex.Pattern
				.compile("^(\\d{5}|\\d{9})?$");
		final Matcher mat = pattern.matcher(strValue.toUpperCase());
		return !mat.matches();

	}

	public static boolean isNotAlphaNumeric(final String strValue) {
		return !StringUtils.isAlphanumeric(strValue);
	}
}
