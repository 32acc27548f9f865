/*
 * One FAQ row: its text, and true for answer, false for question.
 */
package com.renlaro.bww.faq;

public class BWWFAQ{
	String qaTypeValue;
	boolean typeQuestOrAnswer;

}
