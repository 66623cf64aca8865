/*
 * Plays the game through Headless with real input events: dragging cards onto the stacks, dragging
 * the draw pile onto the hand, pressing Next, and letting bots move by winding back the evaluation
 * clock. Then it checks hands, stacks, messages and the order of turns. What is allowed comes from
 * Mau.possible, and onlyNextIsAllowed checks that every entry is the next-player action (color
 * -3). Rule scripts are written into the test rules folder and picked through the stored DebugRule
 * or the rule box, and a restart makes them take effect.
 */
package com.jalnonia.game;

import static com.jalnonia.game.Headless.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlayTest {

    static String message(Mau mau) {
        return mau.textlabel.getText().toString();
    }

    static void onlyNextIsAllowed(Mau mau) {
        for (CKarte cKarte : mau.possible) {
            // After a card is played or drawn, the only move left in possible is ending the turn.
            assertEquals(-3, cKarte.color);
        }
    }

    @Test
    void eachPlayerIsDealtThreeCardsAndTheStackOne() {
        Mau mau = main();
        assertEquals(3, mau.eigene_karten.size());
        for (Bot bot : mau.bots) {
            assertEquals(3, bot.cards.size());
        }
        // otheranz counts every hand, the player's at index 0 and the three bots after it.
        assertArrayEquals(new int[]{3, 3, 3, 3}, mau.otheranz);
        assertEquals(1, mau.stapel[0].size());
        assertTrue(mau.stapel[1].isEmpty());
        SpriteBatch batch = spy(mau.batch);
        mau.batch = batch;
        mau.render();
        // Only the 10-float TextureRegion draw is counted: 3 bots with 3 face-down cards make 9
        // backs. The draw pile's AKarte uses the 5-argument draw, so it is not counted.
        verify(batch, times(9)).draw(eq(Constants.backimg), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
    }

    @Test
    void aFittingCardDraggedOntoTheStackIsPlayed() {
        Mau mau = main();
        // Same color and the next number, wrapping: on a top card (2, 9) the player gets (2, 0),
        // which fits by color.
        AKarte card = give(mau, top(mau).color, (top(mau).number + 1) % 10);
        dragTo(card, mau.middlestackBounds());
        assertEquals(2, mau.stapel[0].size());
        assertEquals(card.card.number, top(mau).number);
        assertFalse(mau.eigene_karten.contains(card));
        assertNull(card.getStage());
        onlyNextIsAllowed(mau);
    }

    @Test
    void wrongMovesAreRefusedWithAPenaltyCard() {
        Mau mau = main();
        Karte top = top(mau);
        // Color and number both shifted, so neither matches: on a top card (3, 4) the player gets
        // (0, 5).
        AKarte wrong = give(mau, (top.color + 1) % 4, (top.number + 1) % 10);
        dragTo(wrong, mau.middlestackBounds());
        assertEquals("You aren't allowed to play this card.", message(mau));
        // 3 dealt, plus the given card, plus one penalty card make 5.
        assertEquals(5, mau.eigene_karten.size());
        assertTrue(mau.eigene_karten.contains(wrong));
        // The refused card snaps back into the hand row, two thirds of a card height above the
        // bottom edge.
        assertEquals(mau.height - mau.cardheight * 2 / 3, wrong.getY(), 0.01f);

        AKarte fitting = give(mau, top.color, (top.number + 1) % 10);
        // The card fits the top card, but stack 1 has no allowed entry, so it is refused and stack
        // 1 stays empty.
        dragTo(fitting, mau.middlestack2Bounds());
        assertEquals("This wasn't the right stack.", message(mau));
        assertTrue(mau.stapel[1].isEmpty());

        dragTo(fitting, mau.middlestackBounds());
        click(mau.nextplayer);
        // After Next it is bot 1's turn, so the player's drag is refused and the stack keeps the
        // first card and the played one.
        dragTo(mau.eigene_karten.get(0), mau.middlestackBounds());
        assertEquals("This wasn't your turn.", message(mau));
        assertEquals(2, mau.stapel[0].size());
    }

    @Test
    void draggingTheDrawPileOntoTheHandDrawsOneCardOnce() {
        Mau mau = main();
        Rectangle pile = mau.ziehcard.getBounds();
        // Dropping the pile on a hand card draws once: 3 + 1 = 4, and the pile actor returns to
        // where it was.
        dragTo(mau.ziehcard, mau.eigene_karten.get(1).getBounds());
        assertEquals(4, mau.eigene_karten.size());
        assertEquals(pile, mau.ziehcard.getBounds());
        onlyNextIsAllowed(mau);
        dragTo(mau.ziehcard, mau.eigene_karten.get(1).getBounds());
        assertEquals("You aren't allow to take a card.", message(mau));
        // The second draw is refused with a penalty card, so the hand grows to 5 all the same.
        assertEquals(5, mau.eigene_karten.size());
    }

    @Test
    void nextEndsTheTurnOnlyAfterAMove() {
        Mau mau = main();
        click(mau.nextplayer);
        assertEquals("You aren't allowed to end your turn.", message(mau));
        // Next before any move is refused with a penalty card (3 + 1) and the turn stays with the
        // player.
        assertEquals(4, mau.eigene_karten.size());
        assertEquals(0, mau.currplayerid);
        dragTo(mau.ziehcard, mau.eigene_karten.get(1).getBounds());
        click(mau.nextplayer);
        assertEquals(1, mau.currplayerid);
        // Ending the turn records the next-player action as the last action.
        assertEquals(-3, mau.lastaktion.color);
    }

    @Test
    void theBotsTakeTheirTurnsASecondApartAndHandBack() {
        Mau mau = main();
        dragTo(mau.ziehcard, mau.eigene_karten.get(1).getBounds());
        click(mau.nextplayer);
        for (int id = 1; id <= 3; id++) {
            int stack = mau.stapel[0].size();
            int hand = mau.bots[id - 1].cards.size();
            // A plain render does not let the bot move; only winding back the clock in
            // aSecondLater does.
            mau.render();
            assertEquals(id, mau.currplayerid);
            aSecondLater(mau);
            // The turn goes 1, 2, 3 and then back to 0: id % 3 == 0 holds only after bot 3.
            assertEquals(id % 3 == 0 ? 0 : id + 1, mau.currplayerid);
            boolean played = mau.stapel[0].size() == stack + 1 && mau.bots[id - 1].cards.size() == hand - 1;
            boolean took = mau.stapel[0].size() == stack && mau.bots[id - 1].cards.size() == hand + 1;
            // Each bot has either played one card onto stack 0 or drawn one, never both.
            assertTrue(played || took);
            assertEquals(id, mau.lastplayerid);
        }
    }

    @Test
    void aBotWithoutAFittingCardTakesOneAndHandsOn() {
        Mau mau = main();
        dragTo(mau.ziehcard, mau.eigene_karten.get(1).getBounds());
        click(mau.nextplayer);
        Karte top = top(mau);
        mau.bots[0].cards.clear();
        // Bot 1's only card fits the top card neither by color nor by number, so it must draw.
        mau.bots[0].cards.add(new Karte((top.color + 1) % 4, (top.number + 1) % 10));
        aSecondLater(mau);
        assertEquals(2, mau.bots[0].cards.size());
        // The bot draws once (1 + 1 = 2), plays nothing onto stack 0, and passes to bot 2.
        assertEquals(1, mau.stapel[0].size());
        assertEquals(2, mau.currplayerid);
    }

    @Test
    void emptyingTheHandWinsAndAddsTheSelectedStartRule() {
        reset();
        // The //#Start marker makes the rule a start rule. startcount[0] sets the player's deal
        // size, so the next deal gives the player 5 cards and the bots still 3.
        rules.child("five.js").writeString("//#Start\nstartcount[0] = 5;", false);
        Mau mau = restart();
        click(mau.play);
        mau.sbRule.setSelected("L|five.js");
        win(mau);
        assertEquals(1, mau.wincount[0]);
        assertEquals(List.of("//#Start\nstartcount[0] = 5;"), mau.startrules);
        // Once added after the win, the rule is taken out of the rule box.
        assertFalse(mau.sbRule.getItems().contains("L|five.js", false));
        assertEquals(5, mau.eigene_karten.size());
        assertEquals(3, mau.bots[0].cards.size());
        // The new deal after the win starts stack 0 again with one card.
        assertEquals(1, mau.stapel[0].size());
    }

    @Test
    void aBotThatEmptiesItsHandWins() {
        Mau mau = main();
        dragTo(mau.ziehcard, mau.eigene_karten.get(1).getBounds());
        click(mau.nextplayer);
        mau.bots[0].cards.clear();
        mau.bots[0].cards.add(new Karte(top(mau).color, (top(mau).number + 1) % 10));
        aSecondLater(mau);
        // Bot 1 playing its last fitting card counts a win at index 1 and deals again: 3 cards
        // each and one card on the stack.
        assertEquals(1, mau.wincount[1]);
        assertEquals(3, mau.bots[0].cards.size());
        assertEquals(1, mau.stapel[0].size());
    }

    @Test
    void aRuleChangesTheMovesGivesAndTakesCardsAndTalks() {
        start();
        rules.child("gift.js").writeString("if (currturn == 0 && currplayerid == 0) {\n"
                + "possible.add(new CKarte(-1, -1, 1, 0)); addcards[0] = 1; addcards[1] = -5; output = 'A gift';\n}", false);
        Saver saver = new Saver();
        saver.saveString("DebugRule", "L|gift.js");
        saver.save();
        Mau mau = restart();
        click(mau.play);
        assertEquals("A gift", message(mau));
        assertEquals(4, mau.eigene_karten.size());
        // Bot 1 has 3 cards and loses 5, but the count is limited so that one card stays.
        assertEquals(1, mau.bots[0].cards.size(), "a hand never goes below one card");
        assertEquals(1, mau.otheranz[1]);
        Karte top = top(mau);
        // A card fitting neither color nor number is accepted on stack 1 through the rule's
        // wildcard entry.
        dragTo(give(mau, (top.color + 1) % 4, (top.number + 1) % 10), mau.middlestack2Bounds());
        assertEquals(1, mau.stapel[1].size());
    }

    @Test
    void aRuleThatOffersOnlyTakingCannotKeepABotInItsTurn() {
        start();
        // For bot 1, the rule leaves only taking in possible, with no next entry.
        rules.child("take.js").writeString("if (currplayerid == 1) { possible.clear(); possible.add(new CKarte(-4, -4, -1, 1)); }", false);
        Saver saver = new Saver();
        saver.saveString("DebugRule", "take.js");
        saver.save();
        Mau mau = restart();
        click(mau.play);
        dragTo(mau.ziehcard, mau.eigene_karten.get(1).getBounds());
        click(mau.nextplayer);
        aSecondLater(mau);
        // The bot draws once (3 + 1 = 4) and still hands on to bot 2 instead of staying in its
        // turn.
        assertEquals(4, mau.bots[0].cards.size());
        assertEquals(2, mau.currplayerid);
    }

    @Test
    void theArrowsPageThroughTheStacksAndTheButtonsChangeScreen() {
        Mau mau = main();
        dragTo(give(mau, top(mau).color, (top(mau).number + 1) % 10), mau.middlestackBounds());
        click(mau.leftbtn);
        // Paging left from 0 stays at 0.
        assertEquals(0, mau.viewcard[0]);
        for (int i = 0; i < 3; i++) {
            click(mau.rightbtn);
        }
        // Stack 0 holds two cards here, and three presses to the right stop at 2.
        assertEquals(2, mau.viewcard[0]);
        mau.render();
        // After drawing the paged card pale, render sets the batch's alpha back to 1.
        assertEquals(1, mau.batch.getColor().a, "only the card paged to is drawn pale");
        click(mau.leftbtn);
        assertEquals(1, mau.viewcard[0]);
        click(mau.rightbtn2);
        // On the empty second stack, paging right stays at 0.
        assertEquals(0, mau.viewcard[1]);
        mau.render();
        click(mau.nextplayer);
        while (mau.currplayerid != 0) {
            aSecondLater(mau);
        }
        click(mau.rightbtn);
        click(mau.rightbtn);
        win(mau);
        mau.render();
        // Winning and dealing again sets both page positions back to 0.
        assertArrayEquals(new int[]{0, 0}, mau.viewcard);
        click(mau.mainMenuBack);
        assertEquals(ViewState.StartScreen, mau.view);
        click(mau.play);
        click(mau.settings);
        assertEquals(ViewState.SettingScreen, mau.view);
        // Opening the settings remembers the screen they were opened from.
        assertEquals(ViewState.MainScreen, mau.lastView);
    }

    @Test
    void aCardFitsTheEntriesOfItsColourOrNumber() {
        Karte red5 = new Karte(0, 5);
        // A -1 in the entry matches any value, so red 5 fits (-1, 5) and (0, -1); the stack and
        // player of the entry play no part.
        assertTrue(red5.equals(new CKarte(-1, 5, 0, 0)));
        assertTrue(red5.equals(new CKarte(0, -1, 1, 2)));
        assertFalse(red5.equals(new CKarte(1, -1, 0, 0)));
        assertFalse(red5.equals(new CKarte(-1, 4, 0, 0)));
        // The take entry (-4, -4) matches no real card, since colors and numbers are never
        // negative.
        assertFalse(red5.equals(new CKarte(-4, -4, -1, 0)));

        java.util.HashSet<CKarte> possible = new java.util.HashSet<CKarte>(
                List.of(new CKarte(-1, 5, 0, 0), new CKarte(2, -1, 0, 0), new CKarte(-3, -3, -1, 0)));
        // Equal color, number, stack and player make a duplicate under CKarte.equals, so the set
        // still holds 3 entries.
        possible.add(new CKarte(2, -1, 0, 0));
        assertEquals(3, possible.size());
        Mau.CKarteAllToAny(possible);
        // (-1, 5) becomes 4 colors and (2, -1) becomes 10 numbers. (2, 5) is in both and counts
        // once, which gives 13, and the untouched -3 entry makes 14.
        assertEquals(4 + 10 - 1 + 1, possible.size());
        assertTrue(possible.contains(new CKarte(3, 5, 0, 0)));
        assertTrue(possible.contains(new CKarte(2, 9, 0, 0)));
        // The wildcard entries themselves are replaced by their expansions.
        assertFalse(possible.contains(new CKarte(2, -1, 0, 0)));
    }
}
