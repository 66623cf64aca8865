// Evaluated before the start rules in Mau.newGame: the Java types that the start rules use.
var Constants = Java.type(conststr);
