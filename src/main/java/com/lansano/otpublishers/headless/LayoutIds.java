/*
 * Declares a grid of int fields, eight per row except the last ten rows, which have seven. The hex
 * suffixes in the names rise as you read down each column and then move on to the next column. No
 * declaration has an initializer, and the one static initializer assigns every field, so these are
 * blank finals rather than compile-time constants. Each value equals the name's suffix read as
 * hexadecimal: 0x7f0b0000 is 2131427328, and adding the last four hex digits gives the value, so
 * 0x0013 (19) gives 2131427347. The first read of any field runs that initializer, and after that
 * every value is fixed.
 */
package com.lansano.otpublishers.headless;

public final class LayoutIds {
    /**
     * Top row. Each column head exceeds the bottom suffix of the column to its left: 0x013e
     * follows 0x013d and 0x02a8 follows 0x02a7. That keeps the column-by-column order ascending.
     */
    public static final int resourceId7f0b0013;
    public static final int resourceId7f0b013e;
    public static final int resourceId7f0b02a8;
    public static final int resourceId7f0b03da;
    public static final int resourceId7f0b0545;
    public static final int resourceId7f0b0634;
    public static final int resourceId7f0b0742;
    public static final int resourceId7f0b077f;

    /**
     * Suffixes grow down every column. In this row the fourth column jumps from 0x03da to 0x040d
     * and the eighth from 0x077f to 0x0797.
     */
    public static final int resourceId7f0b0014;
    public static final int resourceId7f0b013f;
    public static final int resourceId7f0b02a9;
    public static final int resourceId7f0b040d;
    public static final int resourceId7f0b0546;
    public static final int resourceId7f0b0636;
    public static final int resourceId7f0b0743;
    public static final int resourceId7f0b0797;

    /**
     * Column two skips from 0x013f to 0x014b here. Gaps like this leave suffixes unused, but they
     * never break the ascending order.
     */
    public static final int resourceId7f0b0015;
    public static final int resourceId7f0b014b;
    public static final int resourceId7f0b02aa;
    public static final int resourceId7f0b040f;
    public static final int resourceId7f0b0547;
    public static final int resourceId7f0b0638;
    public static final int resourceId7f0b0744;
    public static final int resourceId7f0b0798;

    /**
     * None of these fields has an initializer of its own, so the static block must assign each
     * exactly once, or the class fails to compile.
     */
    public static final int resourceId7f0b0016;
    public static final int resourceId7f0b016c;
    public static final int resourceId7f0b02ab;
    public static final int resourceId7f0b0410;
    public static final int resourceId7f0b0548;
    public static final int resourceId7f0b063a;
    public static final int resourceId7f0b0745;
    public static final int resourceId7f0b0799;

    /**
     * Column five skips 0x0549, going from 0x0548 to 0x054a. The assigned values skip the same way
     * and differ by two (2131428680 to 2131428682).
     */
    public static final int resourceId7f0b0017;
    public static final int resourceId7f0b016d;
    public static final int resourceId7f0b02ac;
    public static final int resourceId7f0b0411;
    public static final int resourceId7f0b054a;
    public static final int resourceId7f0b063b;
    public static final int resourceId7f0b0746;
    public static final int resourceId7f0b079a;

    /**
     * No declaration carries a constant initializer, so these are not constant expressions and
     * cannot be used as switch case labels.
     */
    public static final int resourceId7f0b0018;
    public static final int resourceId7f0b016e;
    public static final int resourceId7f0b02ad;
    public static final int resourceId7f0b0412;
    public static final int resourceId7f0b054b;
    public static final int resourceId7f0b063c;
    public static final int resourceId7f0b0747;
    public static final int resourceId7f0b079b;

    /**
     * Column four jumps from 0x0412 to 0x0422, a step of sixteen. Its assigned values also rise by
     * sixteen, from 2131428370 to 2131428386.
     */
    public static final int resourceId7f0b0019;
    public static final int resourceId7f0b016f;
    public static final int resourceId7f0b02ae;
    public static final int resourceId7f0b0422;
    public static final int resourceId7f0b054c;
    public static final int resourceId7f0b063d;
    public static final int resourceId7f0b0748;
    public static final int resourceId7f0b079c;

    /**
     * Other classes read these values at run time instead of copying them into their own bytecode,
     * so the first read runs this class's static initializer.
     */
    public static final int resourceId7f0b001a;
    public static final int resourceId7f0b0170;
    public static final int resourceId7f0b02af;
    public static final int resourceId7f0b0423;
    public static final int resourceId7f0b054d;
    public static final int resourceId7f0b063e;
    public static final int resourceId7f0b0749;
    public static final int resourceId7f0b079d;

    /**
     * Column five skips 0x054e, stepping from 0x054d to 0x054f. The other columns advance by one
     * from the row above.
     */
    public static final int resourceId7f0b001b;
    public static final int resourceId7f0b0171;
    public static final int resourceId7f0b02b0;
    public static final int resourceId7f0b0424;
    public static final int resourceId7f0b054f;
    public static final int resourceId7f0b063f;
    public static final int resourceId7f0b074a;
    public static final int resourceId7f0b079e;

    /**
     * Every column here is one past the row above: column six reaches 0x0640 and column eight
     * reaches 0x079f.
     */
    public static final int resourceId7f0b001c;
    public static final int resourceId7f0b0172;
    public static final int resourceId7f0b02b1;
    public static final int resourceId7f0b0425;
    public static final int resourceId7f0b0550;
    public static final int resourceId7f0b0640;
    public static final int resourceId7f0b074b;
    public static final int resourceId7f0b079f;

    /**
     * Column eight rolls from 0x079f to 0x07a0. As a hex step this is still plus one, so the
     * assigned value rises by one, from 2131429279 to 2131429280.
     */
    public static final int resourceId7f0b001d;
    public static final int resourceId7f0b0173;
    public static final int resourceId7f0b02b2;
    public static final int resourceId7f0b0426;
    public static final int resourceId7f0b0551;
    public static final int resourceId7f0b0641;
    public static final int resourceId7f0b074c;
    public static final int resourceId7f0b07a0;

    /**
     * Row headed 0x001e, where every column stays exactly one past the row above.
     */
    public static final int resourceId7f0b001e;
    public static final int resourceId7f0b0174;
    public static final int resourceId7f0b02b3;
    public static final int resourceId7f0b0427;
    public static final int resourceId7f0b0552;
    public static final int resourceId7f0b0642;
    public static final int resourceId7f0b074d;
    public static final int resourceId7f0b07a1;

    /**
     * Again every column advances by one suffix from the row above, ending at 0x07a2 in column
     * eight.
     */
    public static final int resourceId7f0b001f;
    public static final int resourceId7f0b0175;
    public static final int resourceId7f0b02b4;
    public static final int resourceId7f0b0428;
    public static final int resourceId7f0b0553;
    public static final int resourceId7f0b0643;
    public static final int resourceId7f0b074e;
    public static final int resourceId7f0b07a2;

    /**
     * Column four jumps from 0x0428 to 0x044e, a step of 38. The assigned values step the same
     * way, from 2131428392 to 2131428430.
     */
    public static final int resourceId7f0b0020;
    public static final int resourceId7f0b0176;
    public static final int resourceId7f0b02b5;
    public static final int resourceId7f0b044e;
    public static final int resourceId7f0b0554;
    public static final int resourceId7f0b0644;
    public static final int resourceId7f0b074f;
    public static final int resourceId7f0b07a3;

    /**
     * Between this row and the one above, column five skips 0x0555 and column six skips 0x0645.
     */
    public static final int resourceId7f0b0021;
    public static final int resourceId7f0b0177;
    public static final int resourceId7f0b02b6;
    public static final int resourceId7f0b044f;
    public static final int resourceId7f0b0556;
    public static final int resourceId7f0b0646;
    public static final int resourceId7f0b0750;
    public static final int resourceId7f0b07a4;

    /**
     * Column three skips 0x02b7, and column six jumps from 0x0646 to 0x064c.
     */
    public static final int resourceId7f0b0022;
    public static final int resourceId7f0b0178;
    public static final int resourceId7f0b02b8;
    public static final int resourceId7f0b0450;
    public static final int resourceId7f0b0557;
    public static final int resourceId7f0b064c;
    public static final int resourceId7f0b0751;
    public static final int resourceId7f0b07a5;

    /**
     * Column two jumps from 0x0178 to 0x0181, and column six from 0x064c to 0x0656.
     */
    public static final int resourceId7f0b0023;
    public static final int resourceId7f0b0181;
    public static final int resourceId7f0b02bb;
    public static final int resourceId7f0b0451;
    public static final int resourceId7f0b0558;
    public static final int resourceId7f0b0656;
    public static final int resourceId7f0b0752;
    public static final int resourceId7f0b07a6;

    /**
     * Column four makes its largest jump so far, from 0x0451 up to 0x04db.
     */
    public static final int resourceId7f0b0024;
    public static final int resourceId7f0b0182;
    public static final int resourceId7f0b02c5;
    public static final int resourceId7f0b04db;
    public static final int resourceId7f0b0559;
    public static final int resourceId7f0b0658;
    public static final int resourceId7f0b0753;
    public static final int resourceId7f0b07a7;

    /**
     * Row headed 0x0025. Column six jumps from 0x0658 to 0x0666, fourteen suffixes on.
     */
    public static final int resourceId7f0b0025;
    public static final int resourceId7f0b0183;
    public static final int resourceId7f0b02c6;
    public static final int resourceId7f0b04df;
    public static final int resourceId7f0b055a;
    public static final int resourceId7f0b0666;
    public static final int resourceId7f0b0754;
    public static final int resourceId7f0b07a8;

    /**
     * Row headed 0x0026, the last first-column suffix before that column jumps ahead.
     */
    public static final int resourceId7f0b0026;
    public static final int resourceId7f0b0184;
    public static final int resourceId7f0b02c7;
    public static final int resourceId7f0b051c;
    public static final int resourceId7f0b055b;
    public static final int resourceId7f0b0667;
    public static final int resourceId7f0b0755;
    public static final int resourceId7f0b07a9;

    /**
     * The first column jumps from 0x0026 to 0x0088. The hex distance 0x62, or 98, is also the gap
     * between 2131427366 and 2131427464.
     */
    public static final int resourceId7f0b0088;
    public static final int resourceId7f0b0185;
    public static final int resourceId7f0b02c8;
    public static final int resourceId7f0b051f;
    public static final int resourceId7f0b055d;
    public static final int resourceId7f0b067c;
    public static final int resourceId7f0b0756;
    public static final int resourceId7f0b07aa;

    /**
     * Column three jumps from 0x02c8 to 0x033d, and column five from 0x055d to 0x056f.
     */
    public static final int resourceId7f0b0089;
    public static final int resourceId7f0b0199;
    public static final int resourceId7f0b033d;
    public static final int resourceId7f0b0521;
    public static final int resourceId7f0b056f;
    public static final int resourceId7f0b067d;
    public static final int resourceId7f0b0758;
    public static final int resourceId7f0b07ab;

    /**
     * Row headed 0x008a. Column six jumps from 0x067d to 0x0682, and column seven from 0x0758 to
     * 0x075a.
     */
    public static final int resourceId7f0b008a;
    public static final int resourceId7f0b019f;
    public static final int resourceId7f0b033e;
    public static final int resourceId7f0b0522;
    public static final int resourceId7f0b0570;
    public static final int resourceId7f0b0682;
    public static final int resourceId7f0b075a;
    public static final int resourceId7f0b07ac;

    /**
     * Row headed 0x008b. Column six moves from 0x0682 to 0x0693.
     */
    public static final int resourceId7f0b008b;
    public static final int resourceId7f0b01a0;
    public static final int resourceId7f0b033f;
    public static final int resourceId7f0b0523;
    public static final int resourceId7f0b0571;
    public static final int resourceId7f0b0693;
    public static final int resourceId7f0b075d;
    public static final int resourceId7f0b07ad;

    /**
     * The first column skips 0x008c, going from 0x008b to 0x008d. Column seven jumps from 0x075d
     * to 0x0761.
     */
    public static final int resourceId7f0b008d;
    public static final int resourceId7f0b01a1;
    public static final int resourceId7f0b0340;
    public static final int resourceId7f0b0525;
    public static final int resourceId7f0b0572;
    public static final int resourceId7f0b0694;
    public static final int resourceId7f0b0761;
    public static final int resourceId7f0b07ae;

    /**
     * Row headed 0x0091, which is the last row the static block assigns. Assignment starts with
     * the row below.
     */
    public static final int resourceId7f0b0091;
    public static final int resourceId7f0b01b7;
    public static final int resourceId7f0b034d;
    public static final int resourceId7f0b0526;
    public static final int resourceId7f0b0573;
    public static final int resourceId7f0b0695;
    public static final int resourceId7f0b0762;
    public static final int resourceId7f0b07af;


    /**
     * Row headed 0x0092, the first row the static block assigns, so its values are set before
     * those of any row above it.
     */
    public static final int resourceId7f0b0092;
    public static final int resourceId7f0b01b8;
    public static final int resourceId7f0b0350;
    public static final int resourceId7f0b0527;
    public static final int resourceId7f0b0574;
    public static final int resourceId7f0b0697;
    public static final int resourceId7f0b0763;
    public static final int resourceId7f0b07b1;

    /**
     * Column six jumps from 0x0697 to 0x06bc, and column eight from 0x07b1 to 0x07b3.
     */
    public static final int resourceId7f0b0094;
    public static final int resourceId7f0b01cb;
    public static final int resourceId7f0b0359;
    public static final int resourceId7f0b0528;
    public static final int resourceId7f0b0579;
    public static final int resourceId7f0b06bc;
    public static final int resourceId7f0b0764;
    public static final int resourceId7f0b07b3;

    /**
     * The first column skips 0x0095, stepping from 0x0094 to 0x0096.
     */
    public static final int resourceId7f0b0096;
    public static final int resourceId7f0b01cc;
    public static final int resourceId7f0b035a;
    public static final int resourceId7f0b0529;
    public static final int resourceId7f0b057a;
    public static final int resourceId7f0b06be;
    public static final int resourceId7f0b0765;
    public static final int resourceId7f0b07b4;

    /**
     * Column five jumps from 0x057a to 0x0586, and column eight from 0x07b4 to 0x07c4.
     */
    public static final int resourceId7f0b0097;
    public static final int resourceId7f0b01cd;
    public static final int resourceId7f0b035b;
    public static final int resourceId7f0b052a;
    public static final int resourceId7f0b0586;
    public static final int resourceId7f0b06c0;
    public static final int resourceId7f0b0766;
    public static final int resourceId7f0b07c4;

    /**
     * Row headed 0x0098. Column six steps from 0x06c0 to 0x06c8.
     */
    public static final int resourceId7f0b0098;
    public static final int resourceId7f0b01ce;
    public static final int resourceId7f0b035c;
    public static final int resourceId7f0b052b;
    public static final int resourceId7f0b0587;
    public static final int resourceId7f0b06c8;
    public static final int resourceId7f0b0767;
    public static final int resourceId7f0b07c5;

    /**
     * Column four skips 0x052c here, stepping from 0x052b to 0x052d.
     */
    public static final int resourceId7f0b0099;
    public static final int resourceId7f0b01cf;
    public static final int resourceId7f0b035d;
    public static final int resourceId7f0b052d;
    public static final int resourceId7f0b0588;
    public static final int resourceId7f0b06cc;
    public static final int resourceId7f0b0768;
    public static final int resourceId7f0b07c6;

    /**
     * Column six jumps from 0x06cc to 0x06e6, and column eight skips 0x07c7.
     */
    public static final int resourceId7f0b009a;
    public static final int resourceId7f0b01d0;
    public static final int resourceId7f0b035e;
    public static final int resourceId7f0b052f;
    public static final int resourceId7f0b0589;
    public static final int resourceId7f0b06e6;
    public static final int resourceId7f0b0769;
    public static final int resourceId7f0b07c8;

    /**
     * Column five jumps from 0x0589 to 0x05f1, and column six from 0x06e6 to 0x0704.
     */
    public static final int resourceId7f0b009b;
    public static final int resourceId7f0b01d1;
    public static final int resourceId7f0b035f;
    public static final int resourceId7f0b0530;
    public static final int resourceId7f0b05f1;
    public static final int resourceId7f0b0704;
    public static final int resourceId7f0b076a;
    public static final int resourceId7f0b07c9;

    /**
     * The first column jumps from 0x009b to 0x0124, and column two from 0x01d1 to 0x0247.
     */
    public static final int resourceId7f0b0124;
    public static final int resourceId7f0b0247;
    public static final int resourceId7f0b0360;
    public static final int resourceId7f0b0531;
    public static final int resourceId7f0b05f2;
    public static final int resourceId7f0b0705;
    public static final int resourceId7f0b076b;
    public static final int resourceId7f0b07cb;

    /**
     * Column four skips 0x0532, and column five moves from 0x05f2 to 0x05fc.
     */
    public static final int resourceId7f0b0125;
    public static final int resourceId7f0b0248;
    public static final int resourceId7f0b0361;
    public static final int resourceId7f0b0533;
    public static final int resourceId7f0b05fc;
    public static final int resourceId7f0b0706;
    public static final int resourceId7f0b076c;
    public static final int resourceId7f0b07cc;

    /**
     * Column six jumps from 0x0706 to 0x0731, and the assigned values differ by the same 43.
     */
    public static final int resourceId7f0b0126;
    public static final int resourceId7f0b0249;
    public static final int resourceId7f0b0362;
    public static final int resourceId7f0b0534;
    public static final int resourceId7f0b05fd;
    public static final int resourceId7f0b0731;
    public static final int resourceId7f0b076d;
    public static final int resourceId7f0b07cd;

    /**
     * Row headed 0x0127. Every other column also advances by exactly one from the row above.
     */
    public static final int resourceId7f0b0127;
    public static final int resourceId7f0b024a;
    public static final int resourceId7f0b0363;
    public static final int resourceId7f0b0535;
    public static final int resourceId7f0b05fe;
    public static final int resourceId7f0b0732;
    public static final int resourceId7f0b076e;
    public static final int resourceId7f0b07ce;

    /**
     * The first column jumps from 0x0127 to 0x012e, and column three from 0x0363 to 0x036e.
     */
    public static final int resourceId7f0b012e;
    public static final int resourceId7f0b024b;
    public static final int resourceId7f0b036e;
    public static final int resourceId7f0b0536;
    public static final int resourceId7f0b05ff;
    public static final int resourceId7f0b0733;
    public static final int resourceId7f0b076f;
    public static final int resourceId7f0b07cf;

    /**
     * Between this row and the one above, column three skips 0x036f and column eight skips 0x07d0.
     */
    public static final int resourceId7f0b012f;
    public static final int resourceId7f0b024c;
    public static final int resourceId7f0b0370;
    public static final int resourceId7f0b0537;
    public static final int resourceId7f0b0600;
    public static final int resourceId7f0b0734;
    public static final int resourceId7f0b0770;
    public static final int resourceId7f0b07d1;

    /**
     * Column eight jumps from 0x07d1 to 0x07da here.
     */
    public static final int resourceId7f0b0130;
    public static final int resourceId7f0b024d;
    public static final int resourceId7f0b0372;
    public static final int resourceId7f0b0538;
    public static final int resourceId7f0b0601;
    public static final int resourceId7f0b0735;
    public static final int resourceId7f0b0771;
    public static final int resourceId7f0b07da;

    /**
     * Row headed 0x0131. Its eighth field, 0x07db, ends column eight and is the largest suffix in
     * the class.
     */
    public static final int resourceId7f0b0131;
    public static final int resourceId7f0b024e;
    public static final int resourceId7f0b0373;
    public static final int resourceId7f0b0539;
    public static final int resourceId7f0b0602;
    public static final int resourceId7f0b0736;
    public static final int resourceId7f0b0772;
    public static final int resourceId7f0b07db;

    /**
     * From this row on, each row has seven fields because column eight ended above. The matching
     * rows in the static block also hold seven assignments.
     */
    public static final int resourceId7f0b0132;
    public static final int resourceId7f0b024f;
    public static final int resourceId7f0b0374;
    public static final int resourceId7f0b053a;
    public static final int resourceId7f0b0603;
    public static final int resourceId7f0b0737;
    public static final int resourceId7f0b0773;

    /**
     * Column four skips 0x053b, and column five jumps from 0x0603 to 0x061f.
     */
    public static final int resourceId7f0b0133;
    public static final int resourceId7f0b0250;
    public static final int resourceId7f0b0375;
    public static final int resourceId7f0b053c;
    public static final int resourceId7f0b061f;
    public static final int resourceId7f0b0738;
    public static final int resourceId7f0b0774;

    /**
     * Seven-field row headed 0x0134, with each column one past the row above.
     */
    public static final int resourceId7f0b0134;
    public static final int resourceId7f0b0251;
    public static final int resourceId7f0b0376;
    public static final int resourceId7f0b053d;
    public static final int resourceId7f0b0620;
    public static final int resourceId7f0b0739;
    public static final int resourceId7f0b0775;

    /**
     * Column two jumps from 0x0251 to 0x026a, twenty-five suffixes on.
     */
    public static final int resourceId7f0b0135;
    public static final int resourceId7f0b026a;
    public static final int resourceId7f0b0377;
    public static final int resourceId7f0b053e;
    public static final int resourceId7f0b0621;
    public static final int resourceId7f0b073a;
    public static final int resourceId7f0b0776;

    /**
     * Column three jumps from 0x0377 to 0x039a, and column five from 0x0621 to 0x062e.
     */
    public static final int resourceId7f0b0136;
    public static final int resourceId7f0b026b;
    public static final int resourceId7f0b039a;
    public static final int resourceId7f0b053f;
    public static final int resourceId7f0b062e;
    public static final int resourceId7f0b073b;
    public static final int resourceId7f0b0777;

    /**
     * The first column skips 0x0137, stepping from 0x0136 to 0x0138.
     */
    public static final int resourceId7f0b0138;
    public static final int resourceId7f0b026c;
    public static final int resourceId7f0b039b;
    public static final int resourceId7f0b0540;
    public static final int resourceId7f0b062f;
    public static final int resourceId7f0b073c;
    public static final int resourceId7f0b0778;

    /**
     * Column three skips from 0x039b to 0x039e.
     */
    public static final int resourceId7f0b0139;
    public static final int resourceId7f0b026d;
    public static final int resourceId7f0b039e;
    public static final int resourceId7f0b0541;
    public static final int resourceId7f0b0630;
    public static final int resourceId7f0b073d;
    public static final int resourceId7f0b0779;

    /**
     * Column three jumps from 0x039e to 0x03d7, and the first column skips 0x013a.
     */
    public static final int resourceId7f0b013b;
    public static final int resourceId7f0b026e;
    public static final int resourceId7f0b03d7;
    public static final int resourceId7f0b0542;
    public static final int resourceId7f0b0631;
    public static final int resourceId7f0b073e;
    public static final int resourceId7f0b077a;

    /**
     * Column two jumps from 0x026e to 0x028e.
     */
    public static final int resourceId7f0b013c;
    public static final int resourceId7f0b028e;
    public static final int resourceId7f0b03d8;
    public static final int resourceId7f0b0543;
    public static final int resourceId7f0b0632;
    public static final int resourceId7f0b073f;
    public static final int resourceId7f0b077b;

    /**
     * Bottom row. Each of its suffixes is followed by the head of the next column, so 0x013d is
     * followed by 0x013e, which keeps the column-by-column order ascending.
     */
    public static final int resourceId7f0b013d;
    public static final int resourceId7f0b02a7;
    public static final int resourceId7f0b03d9;
    public static final int resourceId7f0b0544;
    public static final int resourceId7f0b0633;
    public static final int resourceId7f0b0740;
    public static final int resourceId7f0b077d;

    static {
        // Assignment begins with row 0x0092 and wraps to row 0x0013 later. No value depends on
        // another, so the order changes nothing. Each value is 2131427328 (0x7f0b0000) plus the
        // name's last four hex digits, so 0x0092 is 146, giving 2131427474.
        resourceId7f0b0092 = 2131427474;
        resourceId7f0b01b8 = 2131427768;
        resourceId7f0b0350 = 2131428176;
        resourceId7f0b0527 = 2131428647;
        resourceId7f0b0574 = 2131428724;
        resourceId7f0b0697 = 2131429015;
        resourceId7f0b0763 = 2131429219;
        resourceId7f0b07b1 = 2131429297;

        // The same rule applies to every row: 0x06bc is 1724, so 2131427328 + 1724 = 2131429052.
        resourceId7f0b0094 = 2131427476;
        resourceId7f0b01cb = 2131427787;
        resourceId7f0b0359 = 2131428185;
        resourceId7f0b0528 = 2131428648;
        resourceId7f0b0579 = 2131428729;
        resourceId7f0b06bc = 2131429052;
        resourceId7f0b0764 = 2131429220;
        resourceId7f0b07b3 = 2131429299;
        // 0x035a is 858, and adding it to 2131427328 yields 2131428186.
        resourceId7f0b0096 = 2131427478;
        resourceId7f0b01cc = 2131427788;
        resourceId7f0b035a = 2131428186;
        resourceId7f0b0529 = 2131428649;
        resourceId7f0b057a = 2131428730;
        resourceId7f0b06be = 2131429054;
        resourceId7f0b0765 = 2131429221;
        resourceId7f0b07b4 = 2131429300;
        // 0x07c4 is 1988, giving 2131429316, which is sixteen past the 0x07b4 value above.
        resourceId7f0b0097 = 2131427479;
        resourceId7f0b01cd = 2131427789;
        resourceId7f0b035b = 2131428187;
        resourceId7f0b052a = 2131428650;
        resourceId7f0b0586 = 2131428742;
        resourceId7f0b06c0 = 2131429056;
        resourceId7f0b0766 = 2131429222;
        resourceId7f0b07c4 = 2131429316;
        // 0x06c8 is 1736, giving 2131429064, eight past the 0x06c0 value above.
        resourceId7f0b0098 = 2131427480;
        resourceId7f0b01ce = 2131427790;
        resourceId7f0b035c = 2131428188;
        resourceId7f0b052b = 2131428651;
        resourceId7f0b0587 = 2131428743;
        resourceId7f0b06c8 = 2131429064;
        resourceId7f0b0767 = 2131429223;
        resourceId7f0b07c5 = 2131429317;
        // 0x052d is 1325, giving 2131428653. The unused 0x052c leaves a gap of two from
        // 2131428651.
        resourceId7f0b0099 = 2131427481;
        resourceId7f0b01cf = 2131427791;
        resourceId7f0b035d = 2131428189;
        resourceId7f0b052d = 2131428653;
        resourceId7f0b0588 = 2131428744;
        resourceId7f0b06cc = 2131429068;
        resourceId7f0b0768 = 2131429224;
        resourceId7f0b07c6 = 2131429318;
        // 0x06e6 is 1766, giving 2131429094.
        resourceId7f0b009a = 2131427482;
        resourceId7f0b01d0 = 2131427792;
        resourceId7f0b035e = 2131428190;
        resourceId7f0b052f = 2131428655;
        resourceId7f0b0589 = 2131428745;
        resourceId7f0b06e6 = 2131429094;
        resourceId7f0b0769 = 2131429225;
        resourceId7f0b07c8 = 2131429320;
        // 0x05f1 is 1521, giving 2131428849.
        resourceId7f0b009b = 2131427483;
        resourceId7f0b01d1 = 2131427793;
        resourceId7f0b035f = 2131428191;
        resourceId7f0b0530 = 2131428656;
        resourceId7f0b05f1 = 2131428849;
        resourceId7f0b0704 = 2131429124;
        resourceId7f0b076a = 2131429226;
        resourceId7f0b07c9 = 2131429321;
        // 0x0124 is 292, giving 2131427620, a gap of 137 from the 0x009b value 2131427483.
        resourceId7f0b0124 = 2131427620;
        resourceId7f0b0247 = 2131427911;
        resourceId7f0b0360 = 2131428192;
        resourceId7f0b0531 = 2131428657;
        resourceId7f0b05f2 = 2131428850;
        resourceId7f0b0705 = 2131429125;
        resourceId7f0b076b = 2131429227;
        resourceId7f0b07cb = 2131429323;
        // 0x05fc is 1532, giving 2131428860.
        resourceId7f0b0125 = 2131427621;
        resourceId7f0b0248 = 2131427912;
        resourceId7f0b0361 = 2131428193;
        resourceId7f0b0533 = 2131428659;
        resourceId7f0b05fc = 2131428860;
        resourceId7f0b0706 = 2131429126;
        resourceId7f0b076c = 2131429228;
        resourceId7f0b07cc = 2131429324;
        // 0x0731 is 1841, giving 2131429169.
        resourceId7f0b0126 = 2131427622;
        resourceId7f0b0249 = 2131427913;
        resourceId7f0b0362 = 2131428194;
        resourceId7f0b0534 = 2131428660;
        resourceId7f0b05fd = 2131428861;
        resourceId7f0b0731 = 2131429169;
        resourceId7f0b076d = 2131429229;
        resourceId7f0b07cd = 2131429325;
        // 0x024a is 586, giving 2131427914.
        resourceId7f0b0127 = 2131427623;
        resourceId7f0b024a = 2131427914;
        resourceId7f0b0363 = 2131428195;
        resourceId7f0b0535 = 2131428661;
        resourceId7f0b05fe = 2131428862;
        resourceId7f0b0732 = 2131429170;
        resourceId7f0b076e = 2131429230;
        resourceId7f0b07ce = 2131429326;
        // 0x036e is 878, giving 2131428206.
        resourceId7f0b012e = 2131427630;
        resourceId7f0b024b = 2131427915;
        resourceId7f0b036e = 2131428206;
        resourceId7f0b0536 = 2131428662;
        resourceId7f0b05ff = 2131428863;
        resourceId7f0b0733 = 2131429171;
        resourceId7f0b076f = 2131429231;
        resourceId7f0b07cf = 2131429327;
        // 0x0600 is 1536, giving 2131428864. The hex rollover from 0x05ff is still a step of one.
        resourceId7f0b012f = 2131427631;
        resourceId7f0b024c = 2131427916;
        resourceId7f0b0370 = 2131428208;
        resourceId7f0b0537 = 2131428663;
        resourceId7f0b0600 = 2131428864;
        resourceId7f0b0734 = 2131429172;
        resourceId7f0b0770 = 2131429232;
        resourceId7f0b07d1 = 2131429329;
        // 0x07da is 2010, giving 2131429338.
        resourceId7f0b0130 = 2131427632;
        resourceId7f0b024d = 2131427917;
        resourceId7f0b0372 = 2131428210;
        resourceId7f0b0538 = 2131428664;
        resourceId7f0b0601 = 2131428865;
        resourceId7f0b0735 = 2131429173;
        resourceId7f0b0771 = 2131429233;
        resourceId7f0b07da = 2131429338;
        // 0x0539 is 1337, giving 2131428665.
        resourceId7f0b0131 = 2131427633;
        resourceId7f0b024e = 2131427918;
        resourceId7f0b0373 = 2131428211;
        resourceId7f0b0539 = 2131428665;
        resourceId7f0b0602 = 2131428866;
        resourceId7f0b0736 = 2131429174;
        resourceId7f0b0772 = 2131429234;
        resourceId7f0b07db = 2131429339;
        // This is the first seven-assignment row. 0x0603 is 1539, giving 2131428867.
        resourceId7f0b0132 = 2131427634;
        resourceId7f0b024f = 2131427919;
        resourceId7f0b0374 = 2131428212;
        resourceId7f0b053a = 2131428666;
        resourceId7f0b0603 = 2131428867;
        resourceId7f0b0737 = 2131429175;
        resourceId7f0b0773 = 2131429235;
        // 0x061f is 1567, giving 2131428895.
        resourceId7f0b0133 = 2131427635;
        resourceId7f0b0250 = 2131427920;
        resourceId7f0b0375 = 2131428213;
        resourceId7f0b053c = 2131428668;
        resourceId7f0b061f = 2131428895;
        resourceId7f0b0738 = 2131429176;
        resourceId7f0b0774 = 2131429236;
        // 0x0251 is 593, giving 2131427921.
        resourceId7f0b0134 = 2131427636;
        resourceId7f0b0251 = 2131427921;
        resourceId7f0b0376 = 2131428214;
        resourceId7f0b053d = 2131428669;
        resourceId7f0b0620 = 2131428896;
        resourceId7f0b0739 = 2131429177;
        resourceId7f0b0775 = 2131429237;
        // 0x026a is 618, giving 2131427946.
        resourceId7f0b0135 = 2131427637;
        resourceId7f0b026a = 2131427946;
        resourceId7f0b0377 = 2131428215;
        resourceId7f0b053e = 2131428670;
        resourceId7f0b0621 = 2131428897;
        resourceId7f0b073a = 2131429178;
        resourceId7f0b0776 = 2131429238;
        // 0x039a is 922, giving 2131428250.
        resourceId7f0b0136 = 2131427638;
        resourceId7f0b026b = 2131427947;
        resourceId7f0b039a = 2131428250;
        resourceId7f0b053f = 2131428671;
        resourceId7f0b062e = 2131428910;
        resourceId7f0b073b = 2131429179;
        resourceId7f0b0777 = 2131429239;
        // 0x0540 is 1344, giving 2131428672.
        resourceId7f0b0138 = 2131427640;
        resourceId7f0b026c = 2131427948;
        resourceId7f0b039b = 2131428251;
        resourceId7f0b0540 = 2131428672;
        resourceId7f0b062f = 2131428911;
        resourceId7f0b073c = 2131429180;
        resourceId7f0b0778 = 2131429240;
        // 0x039e is 926, giving 2131428254.
        resourceId7f0b0139 = 2131427641;
        resourceId7f0b026d = 2131427949;
        resourceId7f0b039e = 2131428254;
        resourceId7f0b0541 = 2131428673;
        resourceId7f0b0630 = 2131428912;
        resourceId7f0b073d = 2131429181;
        resourceId7f0b0779 = 2131429241;
        // 0x03d7 is 983, giving 2131428311.
        resourceId7f0b013b = 2131427643;
        resourceId7f0b026e = 2131427950;
        resourceId7f0b03d7 = 2131428311;
        resourceId7f0b0542 = 2131428674;
        resourceId7f0b0631 = 2131428913;
        resourceId7f0b073e = 2131429182;
        resourceId7f0b077a = 2131429242;
        // 0x028e is 654, giving 2131427982.
        resourceId7f0b013c = 2131427644;
        resourceId7f0b028e = 2131427982;
        resourceId7f0b03d8 = 2131428312;
        resourceId7f0b0543 = 2131428675;
        resourceId7f0b0632 = 2131428914;
        resourceId7f0b073f = 2131429183;
        resourceId7f0b077b = 2131429243;
        // This is the last row before the wrap-around. 0x077d is 1917, giving 2131429245.
        resourceId7f0b013d = 2131427645;
        resourceId7f0b02a7 = 2131428007;
        resourceId7f0b03d9 = 2131428313;
        resourceId7f0b0544 = 2131428676;
        resourceId7f0b0633 = 2131428915;
        resourceId7f0b0740 = 2131429184;
        resourceId7f0b077d = 2131429245;
        // Wrap-around to the top row. 0x0013 is 19, giving 2131427347, the smallest value in the
        // class.
        resourceId7f0b0013 = 2131427347;
        resourceId7f0b013e = 2131427646;
        resourceId7f0b02a8 = 2131428008;
        resourceId7f0b03da = 2131428314;
        resourceId7f0b0545 = 2131428677;
        resourceId7f0b0634 = 2131428916;
        resourceId7f0b0742 = 2131429186;
        resourceId7f0b077f = 2131429247;
        // 0x040d is 1037, giving 2131428365.
        resourceId7f0b0014 = 2131427348;
        resourceId7f0b013f = 2131427647;
        resourceId7f0b02a9 = 2131428009;
        resourceId7f0b040d = 2131428365;
        resourceId7f0b0546 = 2131428678;
        resourceId7f0b0636 = 2131428918;
        resourceId7f0b0743 = 2131429187;
        resourceId7f0b0797 = 2131429271;
        // 0x014b is 331, giving 2131427659.
        resourceId7f0b0015 = 2131427349;
        resourceId7f0b014b = 2131427659;
        resourceId7f0b02aa = 2131428010;
        resourceId7f0b040f = 2131428367;
        resourceId7f0b0547 = 2131428679;
        resourceId7f0b0638 = 2131428920;
        resourceId7f0b0744 = 2131429188;
        resourceId7f0b0798 = 2131429272;
        // 0x063a is 1594, giving 2131428922.
        resourceId7f0b0016 = 2131427350;
        resourceId7f0b016c = 2131427692;
        resourceId7f0b02ab = 2131428011;
        resourceId7f0b0410 = 2131428368;
        resourceId7f0b0548 = 2131428680;
        resourceId7f0b063a = 2131428922;
        resourceId7f0b0745 = 2131429189;
        resourceId7f0b0799 = 2131429273;
        // 0x054a is 1354, giving 2131428682.
        resourceId7f0b0017 = 2131427351;
        resourceId7f0b016d = 2131427693;
        resourceId7f0b02ac = 2131428012;
        resourceId7f0b0411 = 2131428369;
        resourceId7f0b054a = 2131428682;
        resourceId7f0b063b = 2131428923;
        resourceId7f0b0746 = 2131429190;
        resourceId7f0b079a = 2131429274;
        // 0x079b is 1947, giving 2131429275.
        resourceId7f0b0018 = 2131427352;
        resourceId7f0b016e = 2131427694;
        resourceId7f0b02ad = 2131428013;
        resourceId7f0b0412 = 2131428370;
        resourceId7f0b054b = 2131428683;
        resourceId7f0b063c = 2131428924;
        resourceId7f0b0747 = 2131429191;
        resourceId7f0b079b = 2131429275;
        // 0x0422 is 1058, giving 2131428386.
        resourceId7f0b0019 = 2131427353;
        resourceId7f0b016f = 2131427695;
        resourceId7f0b02ae = 2131428014;
        resourceId7f0b0422 = 2131428386;
        resourceId7f0b054c = 2131428684;
        resourceId7f0b063d = 2131428925;
        resourceId7f0b0748 = 2131429192;
        resourceId7f0b079c = 2131429276;
        // 0x001a is 26, giving 2131427354.
        resourceId7f0b001a = 2131427354;
        resourceId7f0b0170 = 2131427696;
        resourceId7f0b02af = 2131428015;
        resourceId7f0b0423 = 2131428387;
        resourceId7f0b054d = 2131428685;
        resourceId7f0b063e = 2131428926;
        resourceId7f0b0749 = 2131429193;
        resourceId7f0b079d = 2131429277;
        // 0x054f is 1359, giving 2131428687.
        resourceId7f0b001b = 2131427355;
        resourceId7f0b0171 = 2131427697;
        resourceId7f0b02b0 = 2131428016;
        resourceId7f0b0424 = 2131428388;
        resourceId7f0b054f = 2131428687;
        resourceId7f0b063f = 2131428927;
        resourceId7f0b074a = 2131429194;
        resourceId7f0b079e = 2131429278;
        // 0x0640 is 1600, giving 2131428928.
        resourceId7f0b001c = 2131427356;
        resourceId7f0b0172 = 2131427698;
        resourceId7f0b02b1 = 2131428017;
        resourceId7f0b0425 = 2131428389;
        resourceId7f0b0550 = 2131428688;
        resourceId7f0b0640 = 2131428928;
        resourceId7f0b074b = 2131429195;
        resourceId7f0b079f = 2131429279;
        // 0x07a0 is 1952, giving 2131429280.
        resourceId7f0b001d = 2131427357;
        resourceId7f0b0173 = 2131427699;
        resourceId7f0b02b2 = 2131428018;
        resourceId7f0b0426 = 2131428390;
        resourceId7f0b0551 = 2131428689;
        resourceId7f0b0641 = 2131428929;
        resourceId7f0b074c = 2131429196;
        resourceId7f0b07a0 = 2131429280;
        // 0x02b3 is 691, giving 2131428019.
        resourceId7f0b001e = 2131427358;
        resourceId7f0b0174 = 2131427700;
        resourceId7f0b02b3 = 2131428019;
        resourceId7f0b0427 = 2131428391;
        resourceId7f0b0552 = 2131428690;
        resourceId7f0b0642 = 2131428930;
        resourceId7f0b074d = 2131429197;
        resourceId7f0b07a1 = 2131429281;
        // 0x0175 is 373, giving 2131427701.
        resourceId7f0b001f = 2131427359;
        resourceId7f0b0175 = 2131427701;
        resourceId7f0b02b4 = 2131428020;
        resourceId7f0b0428 = 2131428392;
        resourceId7f0b0553 = 2131428691;
        resourceId7f0b0643 = 2131428931;
        resourceId7f0b074e = 2131429198;
        resourceId7f0b07a2 = 2131429282;
        // 0x044e is 1102, giving 2131428430.
        resourceId7f0b0020 = 2131427360;
        resourceId7f0b0176 = 2131427702;
        resourceId7f0b02b5 = 2131428021;
        resourceId7f0b044e = 2131428430;
        resourceId7f0b0554 = 2131428692;
        resourceId7f0b0644 = 2131428932;
        resourceId7f0b074f = 2131429199;
        resourceId7f0b07a3 = 2131429283;
        // 0x0556 is 1366, giving 2131428694.
        resourceId7f0b0021 = 2131427361;
        resourceId7f0b0177 = 2131427703;
        resourceId7f0b02b6 = 2131428022;
        resourceId7f0b044f = 2131428431;
        resourceId7f0b0556 = 2131428694;
        resourceId7f0b0646 = 2131428934;
        resourceId7f0b0750 = 2131429200;
        resourceId7f0b07a4 = 2131429284;
        // 0x064c is 1612, giving 2131428940.
        resourceId7f0b0022 = 2131427362;
        resourceId7f0b0178 = 2131427704;
        resourceId7f0b02b8 = 2131428024;
        resourceId7f0b0450 = 2131428432;
        resourceId7f0b0557 = 2131428695;
        resourceId7f0b064c = 2131428940;
        resourceId7f0b0751 = 2131429201;
        resourceId7f0b07a5 = 2131429285;
        // 0x0181 is 385, giving 2131427713.
        resourceId7f0b0023 = 2131427363;
        resourceId7f0b0181 = 2131427713;
        resourceId7f0b02bb = 2131428027;
        resourceId7f0b0451 = 2131428433;
        resourceId7f0b0558 = 2131428696;
        resourceId7f0b0656 = 2131428950;
        resourceId7f0b0752 = 2131429202;
        resourceId7f0b07a6 = 2131429286;
        // 0x04db is 1243, giving 2131428571.
        resourceId7f0b0024 = 2131427364;
        resourceId7f0b0182 = 2131427714;
        resourceId7f0b02c5 = 2131428037;
        resourceId7f0b04db = 2131428571;
        resourceId7f0b0559 = 2131428697;
        resourceId7f0b0658 = 2131428952;
        resourceId7f0b0753 = 2131429203;
        resourceId7f0b07a7 = 2131429287;
        // 0x0666 is 1638, giving 2131428966.
        resourceId7f0b0025 = 2131427365;
        resourceId7f0b0183 = 2131427715;
        resourceId7f0b02c6 = 2131428038;
        resourceId7f0b04df = 2131428575;
        resourceId7f0b055a = 2131428698;
        resourceId7f0b0666 = 2131428966;
        resourceId7f0b0754 = 2131429204;
        resourceId7f0b07a8 = 2131429288;
        // 0x051c is 1308, giving 2131428636.
        resourceId7f0b0026 = 2131427366;
        resourceId7f0b0184 = 2131427716;
        resourceId7f0b02c7 = 2131428039;
        resourceId7f0b051c = 2131428636;
        resourceId7f0b055b = 2131428699;
        resourceId7f0b0667 = 2131428967;
        resourceId7f0b0755 = 2131429205;
        resourceId7f0b07a9 = 2131429289;
        // 0x0088 is 136, giving 2131427464.
        resourceId7f0b0088 = 2131427464;
        resourceId7f0b0185 = 2131427717;
        resourceId7f0b02c8 = 2131428040;
        resourceId7f0b051f = 2131428639;
        resourceId7f0b055d = 2131428701;
        resourceId7f0b067c = 2131428988;
        resourceId7f0b0756 = 2131429206;
        resourceId7f0b07aa = 2131429290;
        // 0x033d is 829, giving 2131428157.
        resourceId7f0b0089 = 2131427465;
        resourceId7f0b0199 = 2131427737;
        resourceId7f0b033d = 2131428157;
        resourceId7f0b0521 = 2131428641;
        resourceId7f0b056f = 2131428719;
        resourceId7f0b067d = 2131428989;
        resourceId7f0b0758 = 2131429208;
        resourceId7f0b07ab = 2131429291;
        // 0x0682 is 1666, giving 2131428994.
        resourceId7f0b008a = 2131427466;
        resourceId7f0b019f = 2131427743;
        resourceId7f0b033e = 2131428158;
        resourceId7f0b0522 = 2131428642;
        resourceId7f0b0570 = 2131428720;
        resourceId7f0b0682 = 2131428994;
        resourceId7f0b075a = 2131429210;
        resourceId7f0b07ac = 2131429292;
        // 0x0693 is 1683, giving 2131429011.
        resourceId7f0b008b = 2131427467;
        resourceId7f0b01a0 = 2131427744;
        resourceId7f0b033f = 2131428159;
        resourceId7f0b0523 = 2131428643;
        resourceId7f0b0571 = 2131428721;
        resourceId7f0b0693 = 2131429011;
        resourceId7f0b075d = 2131429213;
        resourceId7f0b07ad = 2131429293;
        // 0x01a1 is 417, giving 2131427745.
        resourceId7f0b008d = 2131427469;
        resourceId7f0b01a1 = 2131427745;
        resourceId7f0b0340 = 2131428160;
        resourceId7f0b0525 = 2131428645;
        resourceId7f0b0572 = 2131428722;
        resourceId7f0b0694 = 2131429012;
        resourceId7f0b0761 = 2131429217;
        resourceId7f0b07ae = 2131429294;
        // Final row, 0x0091, after which every field is set. 0x07af is 1967, giving 2131429295.
        resourceId7f0b0091 = 2131427473;
        resourceId7f0b01b7 = 2131427767;
        resourceId7f0b034d = 2131428173;
        resourceId7f0b0526 = 2131428646;
        resourceId7f0b0573 = 2131428723;
        resourceId7f0b0695 = 2131429013;
        resourceId7f0b0762 = 2131429218;
        resourceId7f0b07af = 2131429295;

    }
}
