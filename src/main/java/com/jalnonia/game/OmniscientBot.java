/*
 * Plays one bot's whole turn by reading the game's allowed moves again and again and acting on the
 * first one that belongs to this bot. Each pass copies Mau's possible set and expands its
 * wildcards. It then plays a matching card onto a middle stack if one is allowed, otherwise draws
 * a card, at most once, otherwise ends the turn with nextSpieler. Each action sets lastaktion,
 * raises akkzug and calls setPossible, which is why the loop reads the moves again after it.
 */
package com.jalnonia.game;

import static com.jalnonia.game.Constants.*;

import java.util.HashSet;

/** A bot that sees every move the rules offer it and plays the first card that fits. */
public class OmniscientBot extends Bot {

    public OmniscientBot(int id) {
        super(id);
    }

    @Override
    public void getTurn(Mau mau) {
        boolean taken = false;
        while (true) {
            // A fresh copy on every pass, so the set being walked stays fixed while play and
            // setPossible recompute the game's moves.
            HashSet<CKarte> poss = mau.copyPossible();
            Mau.CKarteAllToAny(poss);
            CKarte take = null;
            CKarte next = null;
            boolean played = false;
            for (CKarte cKarte : poss) {
                if (cKarte.player != id) {
                    continue;
                }
                if (cKarte.color == -3) {
                    next = cKarte;
                } else if (cKarte.number == -4) {
                    take = cKarte;
                } else if ((cKarte.stack == 0 || cKarte.stack == 1) && play(mau, cKarte)) {
                    played = true;
                    break;
                }
            }
            if (played) {
                continue;
            }
            // The taken flag ends the turn after one draw, even when a rule offers only taking and
            // no next entry.
            if (take != null && !taken) {
                //Karte ziehen, hoechstens einmal pro Zug
                cards.add(new Karte(mau.rand));
                takeSound.play(mau.volume);
                mau.lastaktion = take;
                mau.akkzug++;
                mau.setPossible();
                taken = true;
                continue;
            }
            if (next != null) {
                mau.lastaktion = next;
            }
            mau.nextSpieler();
            return;
        }
    }

    private boolean play(Mau mau, CKarte cKarte) {
        for (Karte card : cards) {
            if (card.equals(cKarte)) {
                mau.lastaktion = new CKarte(card.color, card.number, cKarte.stack, id);
                mau.stapel[cKarte.stack].add(new CKarte(new Karte(card), cKarte.stack, id, mau.currturn));
                // Removing from cards inside the for-each is followed at once by return, so the
                // iteration never continues over the changed list.
                cards.remove(card);
                playSound.play(mau.volume);
                mau.akkzug++;
                mau.setPossible();
                return true;
            }
        }
        return false;
    }
}
