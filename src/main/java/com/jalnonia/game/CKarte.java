package com.jalnonia.game;

import java.util.Objects;

/**
 * A card as it lies on a stack, or an entry of Mau.possible. stack: 0 and 1
 * the middle stacks, -1 none; player: 0 the player, 1..3 the bots.
 */
public class CKarte extends Karte {

    public int stack;
    public int player;
    public int turn;

    public CKarte(Karte card, int stack, int player, int turn) {
        super(card);
        this.stack = stack;
        this.player = player;
        this.turn = turn;
    }

    public CKarte(int color, int number, int stack, int player) {
        super(color, number);
        this.stack = stack;
        this.player = player;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CKarte)) {
            return false;
        }
        CKarte other = (CKarte) obj;
        return color == other.color && number == other.number && stack == other.stack && player == other.player;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, number, stack, player);
    }
}
