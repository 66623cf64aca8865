// At the start of each turn the player whose turn it is gets a card.
if (currturn == 0) {
    addcards[currplayerid] = 1;
    output = "Player " + currplayerid + " gets a card.";
}
