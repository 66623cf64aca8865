// Any card may also be played onto the second stack.
if (currturn == 0) {
    possible.add(new CKarte(-1, -1, 1, currplayerid));
}
