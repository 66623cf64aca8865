// Evaluated before the rules in Mau.setPossible: the Java types that the rules use.
var CKarte = Java.type(cstr);
var Karte = Java.type(cardstr);
var Constants = Java.type(conststr);
var Mau = Java.type(classstr);
