/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.ellera.chuangyiyabox.ui.testflutter;

public class HomeActivity {}
