/*
 * Groups brand lists by first letter, with one list per letter from A to Z. getList flattens them
 * into name/value pairs in alphabetical order, so a view can iterate over sections without knowing
 * the 26 fields. The setters store whatever list they receive, and getList passes those same
 * references on, so the holder and the returned entries share list objects.
 */
package com.pr.meihui.modle;

import java.util.ArrayList;
import java.util.List;

public class BrandAlphaListClass {
	/**
	 * The letter lists have no initializer and stay null until their setters run.
	 */
	private List<EasyBrandClass> A ;
	private List<EasyBrandClass> B ;
	private List<EasyBrandClass> C ;
	private List<EasyBrandClass> D ;
	private List<EasyBrandClass> E ;
	private List<EasyBrandClass> F ;
	private List<EasyBrandClass> G ;
	private List<EasyBrandClass> H ;
	private List<EasyBrandClass> I ;
	private List<EasyBrandClass> J ;
	private List<EasyBrandClass> K ;
	private List<EasyBrandClass> L ;
	private List<EasyBrandClass> M ;
	private List<EasyBrandClass> N ;
	private List<EasyBrandClass> O ;
	private List<EasyBrandClass> P ;
	private List<EasyBrandClass> Q ;
	private List<EasyBrandClass> R ;
	private List<EasyBrandClass> S ;
	private List<EasyBrandClass> T ;
	private List<EasyBrandClass> U ;
	private List<EasyBrandClass> V ;
	private List<EasyBrandClass> W ;
	private List<EasyBrandClass> X ;
	private List<EasyBrandClass> Y ;
	private List<EasyBrandClass> Z ;
	
	/**
	 * Leaves every letter list null; callers must fill each section through its setter.
	 */
	public BrandAlphaListClass(){}
	
	public List<EasyBrandClass> getA() {
		return A;
	}
	/**
	 * Each setter stores the reference it is given, and null is accepted, so later edits to the
	 * caller's list show through this object.
	 */
	public void setA(List<EasyBrandClass> a) {
		A = a;
	}
	public List<EasyBrandClass> getB() {
		return B;
	}
	public void setB(List<EasyBrandClass> b) {
		B = b;
	}
	public List<EasyBrandClass> getC() {
		return C;
	}
	public void setC(List<EasyBrandClass> c) {
		C = c;
	}
	public List<EasyBrandClass> getD() {
		return D;
	}
	public void setD(List<EasyBrandClass> d) {
		D = d;
	}
	public List<EasyBrandClass> getE() {
		return E;
	}
	public void setE(List<EasyBrandClass> e) {
		E = e;
	}
	public List<EasyBrandClass> getF() {
		return F;
	}
	public void setF(List<EasyBrandClass> f) {
		F = f;
	}
	public List<EasyBrandClass> getG() {
		return G;
	}
	public void setG(List<EasyBrandClass> g) {
		G = g;
	}
	public List<EasyBrandClass> getH() {
		return H;
	}
	public void setH(List<EasyBrandClass> h) {
		H = h;
	}
	public List<EasyBrandClass> getI() {
		return I;
	}
	public void setI(List<EasyBrandClass> i) {
		I = i;
	}
	public List<EasyBrandClass> getJ() {
		return J;
	}
	public void setJ(List<EasyBrandClass> j) {
		J = j;
	}
	public List<EasyBrandClass> getK() {
		return K;
	}
	public void setK(List<EasyBrandClass> k) {
		K = k;
	}
	public List<EasyBrandClass> getL() {
		return L;
	}
	public void setL(List<EasyBrandClass> l) {
		L = l;
	}
	public List<EasyBrandClass> getM() {
		return M;
	}
	public void setM(List<EasyBrandClass> m) {
		M = m;
	}
	public List<EasyBrandClass> getN() {
		return N;
	}
	public void setN(List<EasyBrandClass> n) {
		N = n;
	}
	public List<EasyBrandClass> getO() {
		return O;
	}
	public void setO(List<EasyBrandClass> o) {
		O = o;
	}
	public List<EasyBrandClass> getP() {
		return P;
	}
	public void setP(List<EasyBrandClass> p) {
		P = p;
	}
	public List<EasyBrandClass> getQ() {
		return Q;
	}
	public void setQ(List<EasyBrandClass> q) {
		Q = q;
	}
	public List<EasyBrandClass> getR() {
		return R;
	}
	public void setR(List<EasyBrandClass> r) {
		R = r;
	}
	public List<EasyBrandClass> getS() {
		return S;
	}
	public void setS(List<EasyBrandClass> s) {
		S = s;
	}
	public List<EasyBrandClass> getT() {
		return T;
	}
	public void setT(List<EasyBrandClass> t) {
		T = t;
	}
	public List<EasyBrandClass> getU() {
		return U;
	}
	public void setU(List<EasyBrandClass> u) {
		U = u;
	}
	public List<EasyBrandClass> getV() {
		return V;
	}
	public void setV(List<EasyBrandClass> v) {
		V = v;
	}
	public List<EasyBrandClass> getW() {
		return W;
	}
	public void setW(List<EasyBrandClass> w) {
		W = w;
	}
	public List<EasyBrandClass> getX() {
		return X;
	}
	public void setX(List<EasyBrandClass> x) {
		X = x;
	}
	public List<EasyBrandClass> getY() {
		return Y;
	}
	public void setY(List<EasyBrandClass> y) {
		Y = y;
	}
	public List<EasyBrandClass> getZ() {
		return Z;
	}
	public void setZ(List<EasyBrandClass> z) {
		Z = z;
	}
	/**
	 * Builds a new ArrayList on each call with exactly 26 entries, one per letter, at index letter
	 * minus 'A'. For example, the entry at index 2 is named "C" and wraps the C list. Letters
	 * whose lists were never set still get an entry, but its value is null. Callers must test
	 * getValue for null before iterating, and some sections may be empty lists rather than null.
	 */
	public List<BrandListClass> getList(){
		List<BrandListClass> list = new ArrayList<BrandListClass>();
		list.add(new BrandListClass("A",A));
		list.add(new BrandListClass("B",B));
		list.add(new BrandListClass("C",C));
		list.add(new BrandListClass("D",D));
		list.add(new BrandListClass("E",E));
		list.add(new BrandListClass("F",F));
		list.add(new BrandListClass("G",G));
		list.add(new BrandListClass("H",H));
		list.add(new BrandListClass("I",I));
		list.add(new BrandListClass("J",J));
		list.add(new BrandListClass("K",K));
		list.add(new BrandListClass("L",L));
		list.add(new BrandListClass("M",M));
		list.add(new BrandListClass("N",N));
		list.add(new BrandListClass("O",O));
		list.add(new BrandListClass("P",P));
		list.add(new BrandListClass("Q",Q));
		list.add(new BrandListClass("R",R));
		list.add(new BrandListClass("S",S));
		list.add(new BrandListClass("T",T));
		list.add(new BrandListClass("U",U));
		list.add(new BrandListClass("V",V));
		list.add(new BrandListClass("W",W));
		list.add(new BrandListClass("X",X));
		list.add(new BrandListClass("Y",Y));
		list.add(new BrandListClass("Z",Z));
		// Order is fixed by the add calls above; adding or reordering a letter changes every index
		// that follows it.
		return list;
		
	}

	
	
	
	
}
