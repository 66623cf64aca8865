package com.jalnonia.game;

import java.util.Random;

/**
 * A card: color 0..3 and number 0..9. Codes below 0: -1 any, -2 the back of
 * the draw pile, -3 the "next player" action, -4 the "take a card" action.
 */
public class Karte {

    public int color;
    public int number;

    public Karte(int color, int number) {
        this.color = color;
        this.number = number;
    }

    public Karte(Random rand) {
        this(rand.nextInt(4), rand.nextInt(10));
    }

    public Karte(Karte card) {
        this(card.color, card.number);
    }

    //Does this card fit the entry of possible? -1 in the entry matches any value.
    public boolean equals(CKarte entry) {
        return (entry.color == -1 || entry.color == color) && (entry.number == -1 || entry.number == number);
    }
}
