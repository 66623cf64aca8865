/*
 * The three screens the game switches between; Constants keeps one music object for each of them.
 */
package com.jalnonia.game;

public enum ViewState {
    StartScreen, MainScreen, SettingScreen
}
