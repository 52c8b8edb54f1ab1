package com.hhixtech.lib.event;

/**
 * Asks the home screen to offer creating a class.
 */
public class CreateClassEvent {
}
