package com.ralvavio.jdd.event;

/**
 * Posted when the payment page closes: the payment screens close with it.
 */
public class FinishEvent {
}
