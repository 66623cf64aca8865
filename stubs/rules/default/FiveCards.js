//#Start
// Everybody starts with five cards.
for (var i = 0; i < 4; i++) {
    startcount[i] = 5;
}
