/*
 * Publishes attribute-lookup tables as plain constants: int[] arrays of attribute ids, each meant
 * to be resolved in one pass, and int constants that each pick one slot out of such a pass by
 * position. A caller that resolves an array gets results back in the array's order, so an index
 * only means something next to the array it was counted against. Nothing in the class records
 * which index belongs to which array. That pairing lives entirely in the reading code, so an array
 * and the indices counted against it must change together. The class has no methods, and every
 * array is built once when the class initializes.
 */
package com.google.android.material;

// Styleable attribute indices and the attribute id arrays they index into.
public final class m {
  /**
   * Every int constant here is a compile-time constant, so the compiler copies its value into each
   * class that reads it. After a value changes, those readers keep the old number until they are
   * recompiled. Values are zero-based positions: A0 = 4 names the fifth slot of whatever array it
   * is used with.
   */
  public static final int A0 = 4;
  public static final int A1 = 26;
  public static final int A2 = 1;
  public static final int A3 = 16;
  public static final int A4 = 0;
  public static final int A6 = 19;
  public static final int A7 = 25;
  public static final int A8 = 33;
  public static final int A9 = 7;
  public static final int B0 = 5;
  public static final int B1 = 27;
  public static final int B2 = 2;
  public static final int B3 = 19;
  public static final int B4 = 1;
  public static final int B6 = 20;
  public static final int B7 = 26;
  public static final int B8 = 34;
  public static final int C0 = 6;
  public static final int C1 = 28;
  public static final int C3 = 20;
  public static final int C4 = 2;
  public static final int C6 = 21;
  public static final int C8 = 35;
  public static final int D0 = 7;
  public static final int D1 = 29;
  public static final int D3 = 21;
  public static final int D6 = 22;
  /**
   * D7, E4, F3, F5 and several others all hold 0. Equal values do not mean the same attribute,
   * because each one names slot 0 of its own array: slot 0 of b is 16842931, while slot 0 of c is
   * 16843071. Pairing an index with the wrong array reads a different attribute without any error,
   * as long as the index is in range.
   */
  public static final int D7 = 0;
  public static final int D8 = 36;
  public static final int E0 = 8;
  public static final int E1 = 30;
  public static final int E4 = 0;
  public static final int E6 = 23;
  public static final int E7 = 1;
  public static final int E8 = 37;
  public static final int F0 = 9;
  public static final int F1 = 31;
  public static final int F3 = 0;
  public static final int F4 = 1;
  public static final int F5 = 0;
  public static final int F6 = 24;
  public static final int F7 = 2;
  public static final int F8 = 38;
  /**
   * G through Z, then a0 through g0, count 0 to 26 without a gap. g0 = 26 is in range only for an
   * array of at least 27 entries. Among the arrays below, a (29), F (27) and a7 (27) have that
   * many, while a short array such as A (4) does not.
   */
  public static final int G = 0;
  public static final int G0 = 10;
  public static final int G1 = 32;
  public static final int G3 = 1;
  public static final int G4 = 2;
  public static final int G7 = 3;
  public static final int G8 = 39;
  public static final int H = 1;
  public static final int H0 = 11;
  public static final int H1 = 33;
  public static final int H3 = 2;
  public static final int H7 = 4;
  public static final int H8 = 40;
  public static final int I = 2;
  public static final int I0 = 12;
  public static final int I1 = 34;
  public static final int I3 = 3;
  public static final int I4 = 0;
  public static final int I6 = 0;
  public static final int I7 = 5;
  public static final int I8 = 41;
  public static final int J = 3;
  public static final int J0 = 13;
  public static final int J1 = 35;
  public static final int J4 = 1;
  public static final int J5 = 0;
  public static final int J6 = 1;
  public static final int J7 = 6;
  public static final int J8 = 42;
  public static final int K = 4;
  public static final int K0 = 14;
  public static final int K1 = 36;
  public static final int K3 = 1;
  public static final int K4 = 2;
  public static final int K6 = 2;
  public static final int K7 = 7;
  public static final int K8 = 43;
  public static final int L = 5;
  public static final int L0 = 15;
  public static final int L1 = 37;
  public static final int L3 = 2;
  public static final int L6 = 3;
  public static final int L7 = 8;
  public static final int L8 = 44;
  public static final int M = 6;
  public static final int M0 = 16;
  public static final int M1 = 39;
  public static final int M3 = 3;
  public static final int M4 = 0;
  public static final int M5 = 0;
  public static final int M6 = 4;
  public static final int M7 = 9;
  public static final int M8 = 45;
  public static final int N = 7;
  public static final int N0 = 17;
  public static final int N1 = 40;
  public static final int N3 = 4;
  public static final int N4 = 1;
  public static final int N6 = 5;
  public static final int N7 = 10;
  public static final int N8 = 46;
  public static final int O = 8;
  public static final int O0 = 18;
  public static final int O1 = 41;
  public static final int O3 = 5;
  public static final int O4 = 2;
  public static final int O6 = 6;
  public static final int O7 = 12;
  public static final int O8 = 47;
  public static final int P = 9;
  public static final int P0 = 19;
  public static final int P3 = 7;
  public static final int P4 = 3;
  public static final int P6 = 7;
  public static final int P7 = 14;
  public static final int P8 = 48;
  public static final int Q = 10;
  public static final int Q0 = 20;
  public static final int Q3 = 8;
  public static final int Q4 = 4;
  public static final int Q5 = 0;
  public static final int Q6 = 8;
  public static final int Q8 = 49;
  public static final int R = 11;
  public static final int R0 = 21;
  public static final int R1 = 0;
  public static final int R2 = 0;
  public static final int R3 = 9;
  public static final int R5 = 1;
  public static final int R6 = 9;
  public static final int R7 = 0;
  public static final int R8 = 50;
  public static final int S = 12;
  public static final int S0 = 23;
  public static final int S1 = 1;
  public static final int S2 = 1;
  public static final int S3 = 10;
  public static final int S5 = 2;
  public static final int S8 = 51;
  public static final int T = 13;
  public static final int T1 = 2;
  public static final int T5 = 3;
  public static final int T7 = 0;
  public static final int T8 = 52;
  public static final int U = 14;
  public static final int U3 = 0;
  public static final int U5 = 4;
  public static final int U7 = 1;
  public static final int U8 = 53;
  public static final int V = 15;
  public static final int V1 = 0;
  public static final int V2 = 0;
  public static final int V3 = 1;
  public static final int V5 = 5;
  public static final int V7 = 2;
  public static final int V8 = 54;
  public static final int W = 16;
  public static final int W1 = 1;
  public static final int W2 = 1;
  public static final int W3 = 2;
  public static final int W5 = 6;
  public static final int W7 = 3;
  public static final int W8 = 55;
  public static final int X = 17;
  public static final int X0 = 0;
  public static final int X2 = 2;
  public static final int X3 = 3;
  public static final int X5 = 7;
  public static final int X7 = 4;
  public static final int X8 = 56;
  public static final int Y = 18;
  public static final int Y1 = 0;
  public static final int Y2 = 3;
  public static final int Y3 = 4;
  public static final int Y5 = 8;
  public static final int Y7 = 5;
  public static final int Y8 = 57;
  public static final int Z = 19;
  public static final int Z1 = 1;
  public static final int Z2 = 4;
  public static final int Z3 = 5;
  public static final int Z5 = 9;
  public static final int Z7 = 6;
  public static final int Z8 = 58;
  public static final int a0 = 20;
  public static final int a1 = 0;
  public static final int a2 = 2;
  public static final int a4 = 6;
  public static final int a8 = 7;
  public static final int a9 = 59;
  public static final int b0 = 21;
  public static final int b1 = 1;
  public static final int b4 = 7;
  public static final int b5 = 0;
  public static final int b7 = 0;
  public static final int b8 = 8;
  public static final int b9 = 60;
  public static final int c0 = 22;
  public static final int c1 = 2;
  public static final int c3 = 0;
  public static final int c4 = 8;
  public static final int c5 = 1;
  public static final int c6 = 2;
  public static final int c7 = 1;
  public static final int c8 = 9;
  public static final int c9 = 61;
  public static final int d0 = 23;
  public static final int d1 = 3;
  public static final int d3 = 1;
  public static final int d4 = 9;
  public static final int d5 = 2;
  public static final int d6 = 3;
  public static final int d7 = 2;
  public static final int d8 = 10;
  /**
   * The 9-suffixed run from a9 = 59 up to m9 = 73 needs long arrays. d9 = 64 reads the sixty-fifth
   * entry, which exists in E (127 entries) or f2 (124 entries). On a (29 entries) the same index
   * runs past the end and fails with an index-out-of-range error if used on that int[] directly.
   */
  public static final int d9 = 64;
  public static final int e0 = 24;
  public static final int e1 = 4;
  public static final int e3 = 2;
  public static final int e5 = 3;
  public static final int e6 = 4;
  public static final int e7 = 3;
  public static final int e8 = 11;
  public static final int e9 = 65;
  public static final int f0 = 25;
  public static final int f1 = 5;
  public static final int f3 = 3;
  public static final int f5 = 4;
  public static final int f6 = 5;
  public static final int f7 = 4;
  public static final int f8 = 12;
  public static final int f9 = 66;
  public static final int g0 = 26;
  public static final int g1 = 6;
  public static final int g3 = 4;
  public static final int g4 = 0;
  public static final int g6 = 6;
  public static final int g7 = 5;
  public static final int g8 = 13;
  public static final int g9 = 67;
  public static final int h1 = 7;
  public static final int h3 = 5;
  public static final int h4 = 1;
  public static final int h5 = 0;
  public static final int h7 = 6;
  public static final int h8 = 14;
  public static final int h9 = 68;
  public static final int i0 = 1;
  public static final int i1 = 8;
  public static final int i3 = 6;
  public static final int i4 = 2;
  public static final int i5 = 1;
  public static final int i6 = 0;
  public static final int i7 = 7;
  public static final int i8 = 15;
  public static final int i9 = 69;
  public static final int j0 = 2;
  public static final int j1 = 9;
  public static final int j4 = 3;
  public static final int j5 = 2;
  public static final int j6 = 2;
  public static final int j7 = 8;
  public static final int j8 = 16;
  public static final int j9 = 70;
  public static final int k0 = 3;
  public static final int k1 = 10;
  public static final int k3 = 0;
  public static final int k4 = 4;
  public static final int k5 = 3;
  public static final int k6 = 3;
  public static final int k7 = 9;
  public static final int k8 = 17;
  public static final int k9 = 71;
  public static final int l = 0;
  public static final int l0 = 4;
  public static final int l1 = 11;
  public static final int l3 = 1;
  public static final int l4 = 6;
  public static final int l5 = 4;
  public static final int l6 = 4;
  public static final int l7 = 10;
  public static final int l8 = 18;
  public static final int l9 = 72;
  public static final int m = 1;
  public static final int m0 = 5;
  public static final int m1 = 12;
  public static final int m3 = 2;
  public static final int m4 = 7;
  public static final int m5 = 5;
  public static final int m6 = 5;
  public static final int m7 = 11;
  public static final int m8 = 19;
  /**
   * m9 = 73 is the largest index in the class, so any array it is read against must hold at least
   * 74 entries; only the longest lists here, such as E and f2, qualify.
   */
  public static final int m9 = 73;
  public static final int n = 2;
  public static final int n0 = 6;
  public static final int n1 = 13;
  public static final int n3 = 3;
  public static final int n4 = 8;
  public static final int n5 = 6;
  public static final int n6 = 6;
  public static final int n7 = 12;
  public static final int n8 = 20;
  public static final int o = 3;
  public static final int o0 = 7;
  public static final int o1 = 14;
  public static final int o3 = 4;
  public static final int o4 = 9;
  public static final int o5 = 7;
  public static final int o6 = 7;
  public static final int o7 = 13;
  public static final int o8 = 21;
  /**
   * o9, p9 and q9 restart at 0, and t9 through z9 restart at 0 again and climb to 6. The same
   * small numbers recur under many names, so a name's suffix does not predict its value.
   */
  public static final int o9 = 0;
  public static final int p = 4;
  public static final int p0 = 8;
  public static final int p1 = 15;
  public static final int p3 = 5;
  public static final int p4 = 10;
  public static final int p5 = 8;
  public static final int p6 = 8;
  public static final int p7 = 14;
  public static final int p8 = 22;
  public static final int p9 = 1;
  public static final int q = 5;
  public static final int q1 = 16;
  public static final int q2 = 0;
  public static final int q3 = 6;
  public static final int q5 = 9;
  public static final int q6 = 9;
  public static final int q7 = 15;
  public static final int q8 = 23;
  public static final int q9 = 2;
  public static final int r = 6;
  public static final int r1 = 17;
  public static final int r2 = 1;
  public static final int r3 = 7;
  public static final int r5 = 10;
  public static final int r6 = 10;
  public static final int r7 = 16;
  public static final int r8 = 24;
  public static final int s = 7;
  /**
   * s0, t0 and u0 count 0 to 2, z0 takes 3, and A0 through R0 continue from 4 to 21, while S0 is
   * 23. Values follow positions in an array, not the alphabet.
   */
  public static final int s0 = 0;
  public static final int s1 = 18;
  public static final int s3 = 8;
  public static final int s5 = 11;
  public static final int s6 = 11;
  public static final int s7 = 17;
  public static final int s8 = 25;
  public static final int t = 8;
  public static final int t0 = 1;
  public static final int t1 = 19;
  public static final int t3 = 9;
  public static final int t4 = 0;
  public static final int t5 = 12;
  public static final int t6 = 12;
  public static final int t7 = 18;
  public static final int t8 = 26;
  public static final int t9 = 0;
  public static final int u0 = 2;
  public static final int u1 = 20;
  public static final int u2 = 0;
  public static final int u3 = 10;
  public static final int u4 = 1;
  public static final int u5 = 13;
  public static final int u6 = 13;
  public static final int u7 = 19;
  public static final int u8 = 27;
  public static final int u9 = 1;
  public static final int v1 = 21;
  public static final int v3 = 11;
  public static final int v5 = 14;
  public static final int v6 = 14;
  public static final int v7 = 20;
  public static final int v8 = 28;
  public static final int v9 = 2;
  /**
   * w, x and y count 0 to 2, and l through t count 0 to 8 (l = 0, m = 1, ... t = 8). Both are
   * further runs that begin at 0 and overlap the other zero-based runs.
   */
  public static final int w = 0;
  public static final int w0 = 0;
  public static final int w1 = 22;
  public static final int w3 = 12;
  public static final int w4 = 0;
  public static final int w5 = 15;
  public static final int w6 = 15;
  public static final int w7 = 21;
  public static final int w8 = 29;
  public static final int w9 = 3;
  public static final int x = 1;
  public static final int x0 = 1;
  public static final int x1 = 23;
  public static final int x3 = 13;
  public static final int x4 = 1;
  public static final int x6 = 16;
  public static final int x7 = 22;
  public static final int x8 = 30;
  public static final int x9 = 4;
  public static final int y = 2;
  public static final int y0 = 2;
  public static final int y1 = 24;
  public static final int y3 = 14;
  public static final int y6 = 17;
  public static final int y7 = 23;
  public static final int y8 = 31;
  public static final int y9 = 5;
  public static final int z0 = 3;
  public static final int z1 = 25;
  public static final int z2 = 0;
  public static final int z3 = 15;
  public static final int z6 = 18;
  public static final int z7 = 24;
  public static final int z8 = 32;
  public static final int z9 = 6;

  /**
   * Holds 29 ids, so valid positions are 0 to 28; 2130969349, for example, is at position 12.
   * Within every array in this class the ids ascend, and Android's styled-attribute lookup expects
   * ascending ids. Inserting a new id therefore means placing it in order, which shifts each later
   * entry up one slot, so every index constant pointing past the insertion point must grow by one.
   * final fixes only the reference, so every reader shares this one array instance.
   */
  public static final int[] a = new int[] {
      2130968893, 2130968900, 2130968901, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
      2130969223, 2130969266, 2130969311, 2130969312, 2130969349, 2130969548, 2130969556, 2130969566,
      2130969567, 2130969572, 2130969603, 2130969640, 2130969773, 2130969928, 2130970042, 2130970062,
      2130970063, 2130970251, 2130970255, 2130970406, 2130970420 };

  /**
   * A single id, so 0 is its only usable index. The same id also opens k2, P2 and y5, where it is
   * only the first of several entries.
   */
  public static final int[] b = new int[] { 16842931 };

  /**
   * One id. 16843071 also sits at position 0 of V0 but at position 11 of f2, so a shared id does
   * not imply a shared position.
   */
  public static final int[] c = new int[] { 16843071 };

  /**
   * Zero-length, so resolving it yields no slots and no index constant can be used with it. It is
   * a distinct object from z, the other empty array, because each new int[0] creates its own
   * instance.
   */
  public static final int[] d = new int[0];

  /**
   * Six ids, five of which also occur in a. 2130970420 is at position 5 here but at position 28 in
   * a, and 2130969548 is at 3 here against 13 in a, so an index counted against one of these
   * arrays cannot be reused on the other.
   */
  public static final int[] e = new int[] {
      2130968893, 2130968900, 2130969129, 2130969548, 2130970255, 2130970420 };

  public static final int[] f = new int[] { 2130969386, 2130969620 };

  /**
   * Eight ids, led by 16842994. That id sits at position 0 here but at position 1 in both Z6 and
   * H9.
   */
  public static final int[] g = new int[] {
      16842994, 2130968992, 2130968995, 2130969762, 2130969763, 2130969922, 2130970170, 2130970194 };

  /**
   * The same six ids, in the same order, as U6. The two are separate array objects, but any index
   * valid for one reads the same id from the other.
   */
  public static final int[] h = new int[] {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

  /**
   * 16843161 is at position 1 here but at position 0 in j and in V6, so index 1 finds it only in
   * this array.
   */
  public static final int[] i = new int[] { 16842960, 16843161 };

  public static final int[] j = new int[] { 16843161, 16843849, 16843850, 16843851 };

  /**
   * Nine ids. 2130969349 is at position 3 here, against 12 in a and 0 in n2: a worked case of one
   * attribute living at a different slot in each array that lists it.
   */
  public static final int[] k = new int[] {
      16842964, 16843919, 16844096, 2130969349, 2130969387, 2130969751, 2130969752, 2130969753,
      2130970241 };

  public static final int[] u = new int[] { 2130970232, 2130970233, 2130970237, 2130970238 };

  public static final int[] v = new int[] { 2130969743, 2130969744, 2130969745 };

  /**
   * A second empty array; as with d, any index used on it is out of range.
   */
  public static final int[] z = new int[0];

  public static final int[] A = new int[] { 16843033, 2130970220, 2130970403, 2130970404 };

  public static final int[] B = new int[] { 16843074, 2130970395, 2130970396, 2130970397 };

  public static final int[] C = new int[] {
      16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

  /**
   * 22 ids, positions 0 to 21. It shares 2130969467, 2130969477, 2130970309 and 2130970364 with
   * C7. The first two sit at 16 and 17 here but at 12 and 13 in C7, so shared tail ids still need
   * separate index constants per array.
   */
  public static final int[] D = new int[] {
      16842804, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130969327, 2130969328,
      2130969329, 2130969330, 2130969332, 2130969333, 2130969334, 2130969335, 2130969353, 2130969427,
      2130969467, 2130969477, 2130969671, 2130969755, 2130970309, 2130970364 };

  /**
   * The longest list, at 127 ids, so positions run 0 to 126. Its ids from 2130968579 at position 2
   * rise by one per slot up to 2130968591 at position 14. Position 15 then holds 2130968593, where
   * a straight count would give 2130968592. Computing a slot by adding an offset to a starting id
   * breaks at such gaps, so positions must be counted entry by entry.
   */
  public static final int[] E = new int[] {
      16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
      2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
      2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
      2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
      2130968610, 2130968611, 2130968618, 2130968624, 2130968625, 2130968626, 2130968627, 2130968883,
      2130968951, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968997, 2130968998,
      2130969075, 2130969086, 2130969144, 2130969145, 2130969146, 2130969148, 2130969149, 2130969150,
      2130969151, 2130969176, 2130969178, 2130969200, 2130969234, 2130969302, 2130969307, 2130969308,
      2130969314, 2130969319, 2130969340, 2130969341, 2130969345, 2130969346, 2130969348, 2130969566,
      2130969586, 2130969758, 2130969759, 2130969760, 2130969761, 2130969764, 2130969765, 2130969766,
      2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969772, 2130969975, 2130969976,
      2130969977, 2130970041, 2130970043, 2130970071, 2130970073, 2130970074, 2130970075, 2130970133,
      2130970139, 2130970141, 2130970142, 2130970208, 2130970209, 2130970271, 2130970332, 2130970334,
      2130970335, 2130970336, 2130970338, 2130970339, 2130970340, 2130970341, 2130970352, 2130970353,
      2130970423, 2130970424, 2130970426, 2130970427, 2130970475, 2130970491, 2130970492, 2130970493,
      2130970494, 2130970495, 2130970496, 2130970497, 2130970498, 2130970499, 2130970500 };

  /**
   * 27 ids. 2130968905 through 2130968909 fill positions 2 to 6 in step, then 2130968910 is
   * absent, so position 7 holds 2130968911 rather than the next number.
   */
  public static final int[] F = new int[] {
      2130968881, 2130968894, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968911,
      2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919,
      2130968920, 2130968921, 2130969569, 2130969570, 2130969670, 2130969832, 2130969838, 2130969937,
      2130969941, 2130970473, 2130970474 };

  public static final int[] h0 = new int[] {
      16843065, 2130969553, 2130969604, 2130969866, 2130970162, 2130970164, 2130970436, 2130970439,
      2130970444 };

  /**
   * 17 ids. 2130969409 to 2130969415 fill positions 3 to 9 one-for-one, so within that block
   * position p holds 2130969406 + p; for example, p = 9 gives 2130969415.
   */
  public static final int[] q0 = new int[] {
      2130968622, 2130968902, 2130969349, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413,
      2130969414, 2130969415, 2130969557, 2130969860, 2130969927, 2130969966, 2130969968, 2130969969,
      2130970085 };

  public static final int[] r0 = new int[] {
      16843072, 2130969208, 2130969634, 2130970148, 2130970156 };

  /**
   * 24 ids. The pair 2130970148, 2130970156 sits back to back at positions 21 and 22, just before
   * the last entry, 2130970161 at 23.
   */
  public static final int[] v0 = new int[] {
      16843039, 16843040, 16843840, 2130968902, 2130968931, 2130968932, 2130968933, 2130968934,
      2130968935, 2130968937, 2130968938, 2130968939, 2130968940, 2130969487, 2130969779, 2130969780,
      2130969781, 2130969966, 2130969968, 2130969969, 2130969973, 2130970148, 2130970156, 2130970161 };

  public static final int[] T0 = new int[] { 2130968631 };

  public static final int[] U0 = new int[] { 2130970070, 2130970159 };

  public static final int[] V0 = new int[] {
      16843071, 16843072, 2130969002, 2130969003, 2130969004, 2130969007, 2130969008, 2130969010,
      2130969224, 2130969225, 2130969227, 2130969228, 2130969230 };

  /**
   * Eleven consecutive ids, from 2130969012 to 2130969022, so position i holds 2130969012 + i;
   * index 10 reads 2130969022, and no index above 10 is valid.
   */
  public static final int[] W0 = new int[] {
      2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019,
      2130969020, 2130969021, 2130969022 };

  public static final int[] Y0 = new int[] { 16843016, 2130969072, 2130969073, 2130969074 };

  /**
   * 42 ids, positions 0 to 41. It shares 2130969078 and 2130969083 with e4, but 2130969083 is at
   * position 9 here and at position 6 in e4, because this array also lists 2130969079 and seven
   * lower ids first.
   */
  public static final int[] Z0 = new int[] {
      16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130969078, 2130969079,
      2130969083, 2130969084, 2130969087, 2130969088, 2130969089, 2130969091, 2130969092, 2130969093,
      2130969094, 2130969095, 2130969096, 2130969097, 2130969102, 2130969103, 2130969104, 2130969106,
      2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969368,
      2130969554, 2130969573, 2130969578, 2130970101, 2130970148, 2130970156, 2130970166, 2130970354,
      2130970369 };

  public static final int[] P1 = new int[] {
      2130969077, 2130969098, 2130969099, 2130969100, 2130970145, 2130970195, 2130970197 };

  public static final int[] Q1 = new int[] { 2130969605, 2130969607, 2130969608 };

  public static final int[] U1 = new int[] { 2130969118, 2130969121 };

  public static final int[] X1 = new int[] { 2130969119, 2130969810, 2130970146 };

  /**
   * 24 ids. 2130969389 through 2130969396 fill positions 4 to 11 consecutively, so index 11 reads
   * 2130969396.
   */
  public static final int[] b2 = new int[] {
      2130969135, 2130969136, 2130969137, 2130969231, 2130969389, 2130969390, 2130969391, 2130969392,
      2130969393, 2130969394, 2130969395, 2130969396, 2130969406, 2130969479, 2130969835, 2130970117,
      2130970119, 2130970242, 2130970406, 2130970408, 2130970409, 2130970416, 2130970419, 2130970422 };

  public static final int[] c2 = new int[] { 2130969681, 2130969682 };

  public static final int[] d2 = new int[] { 16843173, 16843551, 16844359, 2130968632, 2130969666 };

  public static final int[] e2 = new int[] { 16843015, 2130968989, 2130968999, 2130969000 };

  /**
   * 124 ids, positions 0 to 123. Through position 12 it matches i2 entry for entry. i2 then
   * inserts 16843189 and 16843190, so 16843551 is at 13 here but at 15 in i2. Later shared ids
   * shift by varying amounts as each list gains or lacks entries, so indices for one of these long
   * arrays never carry over to the other.
   */
  public static final int[] f2 = new int[] {
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
      16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
      16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968638, 2130968641,
      2130968925, 2130968926, 2130968927, 2130969070, 2130969213, 2130969214, 2130969326, 2130969443,
      2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451,
      2130969452, 2130969453, 2130969454, 2130969455, 2130969457, 2130969458, 2130969459, 2130969460,
      2130969461, 2130969541, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688,
      2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696,
      2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704,
      2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712,
      2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720,
      2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728,
      2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737,
      2130969738, 2130969741, 2130969747, 2130969916, 2130969917, 2130969983, 2130969998, 2130970034,
      2130970065, 2130970066, 2130970067, 2130970447, 2130970449, 2130970451, 2130970480 };

  /**
   * Overlaps heavily with f2 and i2, but its positions do not line up with theirs. 16842965
   * through 16842969 occupy positions 1 to 5 and are absent from both, so 16842972 is at 6 here
   * but at 2 in f2 and i2.
   */
  public static final int[] g2 = new int[] {
      16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
      16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
      16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968925, 2130968926, 2130968927,
      2130969070, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969210, 2130969213,
      2130969214, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449,
      2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969457, 2130969458,
      2130969459, 2130969460, 2130969461, 2130969541, 2130969675, 2130969683, 2130969684, 2130969685,
      2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693,
      2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701,
      2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709,
      2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717,
      2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969725,
      2130969726, 2130969727, 2130969728, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734,
      2130969735, 2130969736, 2130969737, 2130969738, 2130969741, 2130969742, 2130969747 };

  public static final int[] h2 = new int[] { 2130969216, 2130970003 };

  /**
   * Lacks 2130969701 and 2130969724, which f2 lists, and adds 16843189, 16843190 and others that
   * f2 does not. Each gap or addition moves every later shared id by one relative to f2.
   */
  public static final int[] i2 = new int[] {
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
      16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
      16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
      2130968638, 2130968641, 2130968925, 2130968926, 2130968927, 2130969070, 2130969209, 2130969213,
      2130969214, 2130969296, 2130969326, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447,
      2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455,
      2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969541, 2130969683, 2130969684,
      2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692,
      2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700,
      2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709,
      2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717,
      2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969725, 2130969726,
      2130969727, 2130969728, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735,
      2130969736, 2130969737, 2130969738, 2130969741, 2130969747, 2130969916, 2130969917, 2130969983,
      2130969998, 2130970034, 2130970067, 2130970449, 2130970451 };

  public static final int[] j2 = new int[] { 2130969665, 2130970240 };

  public static final int[] k2 = new int[] {
      16842931, 2130969678, 2130969679, 2130969680, 2130969729, 2130969739, 2130969740 };

  public static final int[] l2 = new int[] {
      2130968880, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969267,
      2130969268, 2130969269, 2130969862 };

  public static final int[] m2 = new int[] {
      2130968876, 2130968878, 2130968922, 2130969143, 2130969331, 2130969486, 2130970207, 2130970375 };

  /**
   * One id, 2130969349, which is also listed in a, k, o2, s2, N5 and H6 among others, at a
   * different slot in each; here it is slot 0.
   */
  public static final int[] n2 = new int[] { 2130969349 };

  public static final int[] o2 = new int[] {
      2130969134, 2130969349, 2130969397, 2130969398, 2130969554, 2130970166, 2130970183 };

  public static final int[] p2 = new int[] { 2130968929, 2130968930 };

  public static final int[] s2 = new int[] {
      16842766, 2130968902, 2130968903, 2130968950, 2130969349, 2130969368, 2130969416, 2130969417,
      2130969554, 2130969571, 2130969834, 2130970059, 2130970101, 2130970148, 2130970156, 2130970166,
      2130970461 };

  /**
   * Holds only p2's first id, so index 0 means the same id in both arrays, while index 1 exists
   * only for p2.
   */
  public static final int[] t2 = new int[] { 2130968929 };

  public static final int[] v2 = new int[] { 2130969651, 2130969756 };

  /**
   * Eight consecutive ids, from 2130969468 to 2130969475, so position i holds 2130969468 + i.
   */
  public static final int[] w2 = new int[] {
      2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475 };

  public static final int[] x2 = new int[] {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130969466, 2130969476, 2130969477, 2130969478,
      2130970456 };

  public static final int[] y2 = new int[] { 16843017, 16843264, 2130969481 };

  public static final int[] C2 = new int[] { 16842755, 16842960, 16842961 };

  /**
   * The same as C2 without its middle id 16842960, so 16842961 is at position 2 in C2 but at
   * position 1 here.
   */
  public static final int[] D2 = new int[] { 16842755, 16842961 };

  public static final int[] E2 = new int[] {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
      16844049, 16844050, 16844051 };

  public static final int[] F2 = new int[] { 16843173, 16844052 };

  public static final int[] G2 = new int[] {
      2130968634, 2130968941, 2130968971, 2130969233, 2130969255, 2130969593, 2130969594, 2130969595,
      2130969596, 2130969961, 2130970103, 2130970104, 2130970114, 2130970483 };

  public static final int[] H2 = new int[] {
      2130969779, 2130969780, 2130969781, 2130969966, 2130969968, 2130969969, 2130969971, 2130969973 };

  /**
   * 19 ids. It lists 16843552 and 16843553 where J2 and L2 skip straight to 16843554, so 16843554
   * is at position 3 here and at position 1 in those two.
   */
  public static final int[] I2 = new int[] {
      16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
      16843560, 16843770, 16843840, 2130969259, 2130969483, 2130969916, 2130969918, 2130970447, 2130970449,
      2130970451 };

  /**
   * 21 ids whose first 16 match L2 exactly. From position 16 the two drift by one: index 16 reads
   * 2130970485 here but 2130970484 in L2, and index 17 reads 2130970486 here but 2130970485 in L2.
   */
  public static final int[] J2 = new int[] {
      16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
      16843840, 2130969259, 2130969483, 2130969916, 2130969918, 2130970449, 2130970451, 2130970485,
      2130970486, 2130970487, 2130970488, 2130970489 };

  public static final int[] K2 = new int[] {
      2130969259, 2130969326, 2130969483, 2130969663, 2130969918, 2130969983, 2130969987, 2130969988,
      2130969989, 2130969990, 2130970198, 2130970449 };

  /**
   * Its tail begins one id lower than J2's (2130970484 against 2130970485), so the two arrays need
   * separate index constants from position 16 on, even though both have 21 entries.
   */
  public static final int[] L2 = new int[] {
      16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
      16843840, 2130969259, 2130969483, 2130969916, 2130969918, 2130970449, 2130970451, 2130970484,
      2130970485, 2130970486, 2130970487, 2130970488 };

  public static final int[] M2 = new int[] {
      2130969483, 2130969918, 2130969919, 2130969920, 2130969942, 2130969944, 2130969945, 2130970453,
      2130970454, 2130970455, 2130970477, 2130970478, 2130970479 };

  public static final int[] N2 = new int[] {
      16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
      2130968925, 2130968926, 2130968927, 2130969070, 2130969213, 2130969214, 2130969541, 2130969683,
      2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691,
      2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699,
      2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707,
      2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715,
      2130969716, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724,
      2130969725, 2130969726, 2130969727, 2130969728, 2130969730, 2130969731, 2130969732, 2130969733,
      2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969741, 2130969747, 2130969833,
      2130969840, 2130969865, 2130969869 };

  public static final int[] O2 = new int[] {
      16842927, 16842948, 16843046, 16843047, 16843048, 2130969312, 2130969317, 2130969841, 2130970165 };

  public static final int[] P2 = new int[] { 16842931, 16842996, 16842997, 16843137 };

  public static final int[] Q2 = new int[] { 2130969602, 2130969606 };

  public static final int[] T2 = new int[] { 16843436, 16843437 };

  public static final int[] U2 = new int[] {
      2130968895, 2130968896, 2130968897, 2130968898, 2130968902 };

  /**
   * Six consecutive ids, from 2130969782 to 2130969787; index 5 is the last valid position.
   */
  public static final int[] a3 = new int[] {
      2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787 };

  public static final int[] b3 = new int[] {
      16843296, 16843916, 2130969339, 2130970190, 2130970191, 2130970192, 2130970193 };

  public static final int[] j3 = new int[] {
      16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968902, 2130968903, 2130969243,
      2130969349, 2130969572, 2130969574, 2130969575, 2130969576, 2130969579, 2130969580, 2130970101,
      2130970148, 2130970156, 2130970243, 2130970244, 2130970421 };

  public static final int[] E3 = new int[] { 16842766, 2130969076, 2130970145, 2130970197 };

  public static final int[] J3 = new int[] {
      16843277, 2130968902, 2130969274, 2130969275, 2130969276, 2130969277, 2130969934, 2130970072,
      2130970501, 2130970502, 2130970503 };

  public static final int[] T3 = new int[] {
      16843191, 16843192, 16843193, 16843194, 2130969632, 2130969644, 2130969645, 2130969652,
      2130969653, 2130969658 };

  public static final int[] e4 = new int[] {
      16843237, 2130969006, 2130969078, 2130969080, 2130969081, 2130969082, 2130969083, 2130970101,
      2130970148, 2130970156, 2130970234, 2130970243, 2130970244 };

  public static final int[] f4 = new int[] {
      16843015, 2130968989, 2130968991, 2130968993, 2130968994, 2130968999, 2130969069, 2130969085,
      2130969372, 2130969380, 2130970464 };

  public static final int[] q4 = new int[] { 2130970235, 2130970236 };

  public static final int[] r4 = new int[] {
      2130969313, 2130969315, 2130969316, 2130969318, 2130969672 };

  /**
   * Pairs 2130968999 with 2130970464. f4 holds both, at positions 5 and 10, and Y6 holds only the
   * second, at position 0.
   */
  public static final int[] s4 = new int[] { 2130968999, 2130970464 };

  /**
   * Just the pair 2130970148 and 2130970156, at positions 0 and 1. The same pair appears adjacent
   * inside r0, v0, Z0, s2, j3, e4, a6, b6, x5, y5, H6 and S7, at a different starting position in
   * each.
   */
  public static final int[] v4 = new int[] { 2130970148, 2130970156 };

  public static final int[] y4 = new int[] {
      2130970378, 2130970379, 2130970380, 2130970381, 2130970440, 2130970441, 2130970442 };

  public static final int[] z4 = new int[] { 16843958, 16844159, 2130969755 };

  /**
   * Differs from z4 only in its first id, so positions 1 and 2 read the same ids, 16844159 and
   * 2130969755, from both arrays.
   */
  public static final int[] D4 = new int[] { 16842804, 16844159, 2130969755 };

  public static final int[] H4 = new int[] { 2130968902, 2130969120, 2130969664 };

  public static final int[] L4 = new int[] {
      2130969774, 2130969776, 2130969927, 2130970252, 2130970407 };

  public static final int[] R4 = new int[] {
      16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

  public static final int[] S4 = new int[] {
      16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
      16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968633, 2130969217,
      2130969579, 2130969580, 2130969940, 2130970163, 2130970429 };

  public static final int[] T4 = new int[] {
      16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130970058, 2130970245 };

  /**
   * Six consecutive ids, from 2130969870 to 2130969875, so position i holds 2130969870 + i.
   */
  public static final int[] U4 = new int[] {
      2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875 };

  public static final int[] V4 = new int[] {
      2130968638, 2130968641, 2130969326, 2130969915, 2130969917, 2130969983, 2130970065, 2130970066,
      2130970067, 2130970449 };

  public static final int[] W4 = new int[] { 2130969943, 2130969946 };

  public static final int[] X4 = new int[] {
      2130968645, 2130969256, 2130969675, 2130969876, 2130969916, 2130970167 };

  public static final int[] Y4 = new int[] { 2130969280, 2130969676 };

  /**
   * Three consecutive ids; G6 below has the same shape, 2130970203 to 2130970205.
   */
  public static final int[] Z4 = new int[] { 2130970306, 2130970307, 2130970308 };

  public static final int[] a5 = new int[] {
      16843093, 16843097, 16843173, 2130969778, 2130970148 };

  public static final int[] g5 = new int[] {
      2130968616, 2130968902, 2130969349, 2130969630, 2130969631, 2130969636, 2130969637, 2130969641,
      2130969642, 2130969643, 2130969655, 2130969656, 2130969657, 2130969658, 2130969669, 2130969859 };

  public static final int[] x5 = new int[] {
      2130969544, 2130969639, 2130969861, 2130969966, 2130969971, 2130969973, 2130970148, 2130970156 };

  public static final int[] y5 = new int[] {
      16842931, 16842964, 16842973, 16843039, 2130968953, 2130969315, 2130969316, 2130969337,
      2130969349, 2130969544, 2130969631, 2130969633, 2130969635, 2130969636, 2130969637, 2130969638,
      2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650,
      2130969654, 2130969656, 2130969658, 2130969659, 2130969859, 2130970148, 2130970156, 2130970246,
      2130970247, 2130970248, 2130970249, 2130970430 };

  public static final int[] z5 = new int[] { 2130969117, 2130970304 };

  public static final int[] A5 = new int[] {
      2130968882, 2130969323, 2130969324, 2130969325, 2130969754, 2130969829, 2130969839, 2130969921,
      2130969932, 2130969948, 2130970102, 2130970215, 2130970216, 2130970217, 2130970218, 2130970219,
      2130970431, 2130970432, 2130970433 };

  public static final int[] B5 = new int[] { 16843126, 16843465, 2130969960 };

  public static final int[] C5 = new int[] { 2130970231 };

  public static final int[] D5 = new int[] {
      16842972, 16843551, 2130969717, 2130969916, 2130970480 };

  public static final int[] E5 = new int[] { 2130969810 };

  public static final int[] G5 = new int[] { 2130969867, 2130970471 };

  public static final int[] H5 = new int[] { 2130969965, 2130969972 };

  public static final int[] I5 = new int[] {
      16842948, 16842987, 16842993, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422,
      2130969677, 2130970098, 2130970206, 2130970221 };

  public static final int[] K5 = new int[] { 2130969622 };

  public static final int[] L5 = new int[] { 2130968936 };

  public static final int[] N5 = new int[] {
      16842804, 16843087, 16843088, 2130968902, 2130969281, 2130969284, 2130969349, 2130969480,
      2130969555, 2130969927, 2130970243, 2130970244, 2130970405 };

  public static final int[] O5 = new int[] {
      16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968639, 2130968640,
      2130968884, 2130968892, 2130968902, 2130969122, 2130969207, 2130969283, 2130969488, 2130969544,
      2130969555, 2130969581, 2130969674, 2130970068, 2130970069, 2130970125, 2130970126, 2130970132,
      2130970250, 2130970261, 2130970463, 2130970481 };

  public static final int[] P5 = new int[] {
      2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969244, 2130969245, 2130969246,
      2130969247, 2130969248 };

  public static final int[] a6 = new int[] {
      2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130970148,
      2130970156, 2130970243, 2130970244 };

  /**
   * Shares its first five ids, in order, with v0, so indices 0 to 4 read the same ids from both
   * arrays. At position 5 they part: 2130969237 here against 2130968932 in v0.
   */
  public static final int[] b6 = new int[] {
      16843039, 16843040, 16843840, 2130968902, 2130968931, 2130969237, 2130970148, 2130970156 };

  public static final int[] h6 = new int[] {
      16842766, 16842788, 16843078, 16843486, 16843487, 2130969542, 2130969543, 2130969667, 2130969668,
      2130969868, 2130970376, 2130970377, 2130970382, 2130970383, 2130970384, 2130970392, 2130970393,
      2130970394, 2130970398, 2130970399, 2130970400, 2130970436, 2130970437, 2130970438, 2130970443 };

  public static final int[] G6 = new int[] { 2130970203, 2130970204, 2130970205 };

  public static final int[] H6 = new int[] {
      16843039, 2130968613, 2130968642, 2130968899, 2130968902, 2130968903, 2130969349, 2130969830,
      2130970148, 2130970156 };

  public static final int[] S6 = new int[] {
      16842930, 16843126, 16843131, 16843362, 2130970042 };

  public static final int[] T6 = new int[] { 16842960, 2130969215 };

  /**
   * Same contents and order as h; see there.
   */
  public static final int[] U6 = new int[] {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

  public static final int[] V6 = new int[] { 16843161 };

  public static final int[] W6 = new int[] { 2130969290 };

  public static final int[] X6 = new int[] {
      16843044, 16843045, 16843074, 2130970169, 2130970214, 2130970267, 2130970268, 2130970272,
      2130970385, 2130970386, 2130970387, 2130970435, 2130970445, 2130970446 };

  /**
   * One id, 2130970464, the second entry of s4 and position 10 of f4.
   */
  public static final int[] Y6 = new int[] { 2130970464 };

  public static final int[] Z6 = new int[] { 16842754, 16842994, 16843087 };

  /**
   * 27 ids that almost count up by one. Positions 0 to 21 hold 2130970275 to 2130970296.
   * 2130970297 is absent, so index 22 reads 2130970298, and after 2130970299 at 23 the value
   * 2130970300 is also skipped, so index 24 reads 2130970301 and index 26 reads the last id,
   * 2130970303.
   */
  public static final int[] a7 = new int[] {
      2130970275, 2130970276, 2130970277, 2130970278, 2130970279, 2130970280, 2130970281, 2130970282,
      2130970283, 2130970284, 2130970285, 2130970286, 2130970287, 2130970288, 2130970289, 2130970290,
      2130970291, 2130970292, 2130970293, 2130970294, 2130970295, 2130970296, 2130970298, 2130970299,
      2130970301, 2130970302, 2130970303 };

  /**
   * 16 ids, positions 0 to 15. Its last four also occur in D, but at different slots there.
   */
  public static final int[] C7 = new int[] {
      16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
      16843108, 16843692, 16844165, 2130969467, 2130969477, 2130970309, 2130970364 };

  public static final int[] Q7 = new int[] { 2130970359 };

  /**
   * A long list. 2130968958 through 2130968968 fill positions 7 to 17, and 2130969249 follows at
   * 18. Counting on from there breaks at position 24, which holds 2130969257 where 2130969255
   * would be expected, so slots must be counted entry by entry.
   */
  public static final int[] S7 = new int[] {
      16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968958, 2130968959,
      2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967,
      2130968968, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969257,
      2130969258, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
      2130969365, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969381,
      2130969382, 2130969388, 2130969549, 2130969550, 2130969551, 2130969552, 2130969562, 2130969563,
      2130969564, 2130969565, 2130969978, 2130969979, 2130969980, 2130969981, 2130969982, 2130970000,
      2130970001, 2130970002, 2130970055, 2130970056, 2130970057, 2130970148, 2130970156, 2130970224,
      2130970225, 2130970226, 2130970227, 2130970228, 2130970229, 2130970230, 2130970258, 2130970259,
      2130970260 };

  public static final int[] n9 = new int[] { 16842804, 2130969366, 2130969367 };

  /**
   * 30 ids. 2130969218 through 2130969223 fill positions 5 to 10 here and positions 3 to 8 in a:
   * the same consecutive block, offset by two slots between the arrays.
   */
  public static final int[] r9 = new int[] {
      16842927, 16843072, 2130968990, 2130969132, 2130969133, 2130969218, 2130969219, 2130969220,
      2130969221, 2130969222, 2130969223, 2130969773, 2130969775, 2130969831, 2130969859, 2130969925,
      2130969926, 2130970042, 2130970251, 2130970253, 2130970254, 2130970406, 2130970410, 2130970411,
      2130970412, 2130970413, 2130970414, 2130970415, 2130970417, 2130970418 };

  public static final int[] s9 = new int[] {
      16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968902 };

  public static final int[] B9 = new int[] {
      16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
      16843770, 16843840, 2130970447 };

  public static final int[] C9 = new int[] {
      16842960, 2130968890, 2130969211, 2130969212, 2130969343, 2130969676, 2130969913, 2130969983,
      2130970222, 2130970448, 2130970450 };

  public static final int[] D9 = new int[] {
      2130969215, 2130970081, 2130970082, 2130970083, 2130970084 };

  public static final int[] E9 = new int[] {
      16842752, 16842970, 2130969967, 2130969970, 2130970374 };

  public static final int[] F9 = new int[] { 16842964, 2130968902, 2130968903 };

  /**
   * One id, 16842948, which also opens f2, g2, i2, N2 and I5 at position 0.
   */
  public static final int[] G9 = new int[] { 16842948 };

  /**
   * Three ids. 16842994 and 16842995 follow 16842960, so index 1 reads 16842994, the same id that
   * sits at position 1 of Z6.
   */
  public static final int[] H9 = new int[] { 16842960, 16842994, 16842995 };
}
