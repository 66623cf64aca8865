package com.jalnonia.game;

import java.util.ArrayList;

public abstract class Bot {

    public int id;
    public ArrayList<Karte> cards = new ArrayList<Karte>();

    public Bot(int id) {
        this.id = id;
    }

    //Plays the bot's whole turn on the game and hands on to the next player.
    public abstract void getTurn(Mau mau);
}
