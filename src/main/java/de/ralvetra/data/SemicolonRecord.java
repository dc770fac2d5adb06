package de.ralvetra.data;

/**
 * Class to hold up to 28 text values, each terminated by ';' as delimiter
 */
public final class SemicolonRecord {

    /**
     * Each field is either null (never set) or a value ending in exactly one ';' with no other ';'
     * inside it, as appendSeparator produces.
     */
    private String valueUpperA;
    private String valueA;
    private String valueUpperB;
    private String valueB;
    private String valueC;
    private String valueD;
    private String valueE;
    private String valueF;
    private String valueG;
    private String valueH;
    private String valueI;
    private String valueJ;
    private String valueK;
    private String valueL;
    private String valueM;
    private String valueN;
    private String valueO;
    private String valueP;
    private String valueQ;
    private String valueR;
    private String valueS;
    private String valueT;
    private String valueU;
    private String valueV;
    private String valueW;
    private String valueX;
    private String valueY;
    private String valueZ;

    /**
     * Constructor
     *
     */
    public SemicolonRecord() {
    }

    /**
     * Replace any ';' in the String by ' ' and add a ';' to the end
     *
     * @param s String to process
     * @return the String terminated by ';'
     */
    private static String appendSeparator(String s) {
        // Inner semicolons become spaces, so one value can never split into two columns. For
        // example, "a;b" becomes "a b;".
        String value = s;
        // This replacement loses information: "a;b" and "a b" are stored alike, as "a b;".
        if (s.contains(";")) value = value.replace(';', ' ');

        // The trailing ';' is the column delimiter, so the stored values can be joined directly
        // into one delimited line. An empty input gives ";".
        return value + ";";
    }

    /**
     * Get the value of ValueUpperA.
     *
     * @return ValueUpperA.
     */
    public final String getValueUpperA() {
        // An unset field reads as a lone ';', so the empty column still keeps its place in the
        // line.
        String string = ";";
        if (this.valueUpperA != null)
            string = this.valueUpperA;
        return string;
    }

    /**
     * Set the value of ValueUpperA.
     *
     * @param valueUpperA Value to assign to this.ValueUpperA.
     */
    public final void setValueUpperA(String valueUpperA) {
        // The separator is appended at store time, so getters need no further formatting. Setting
        // again replaces the value; separators never pile up.
        this.valueUpperA = appendSeparator(valueUpperA);
    }

    /**
     * Get the value of ValueUpperB.
     *
     * @return ValueUpperB.
     */
    public final String getValueUpperB() {
        // Reading an unset field and reading one set to "" give the same result, ";".
        String string = ";";
        if (this.valueUpperB != null)
            string = valueUpperB;
        return string;
    }

    /**
     * Set the value of ValueUpperB.
     *
     * @param valueUpperB Value to assign to this.ValueUpperB.
     */
    public final void setValueUpperB(String valueUpperB) {
        this.valueUpperB = appendSeparator(valueUpperB);
    }

    /**
     * Get the value of ValueA.
     *
     * @return ValueA.
     */
    public final String getValueA() {
        String string = ";";
        if (this.valueA != null)
            string = valueA;
        return string;

    }

    /**
     * Set the value of ValueA.
     *
     * @param valueA Value to assign to this.ValueA.
     */
    public final void setValueA(String valueA) {
        // The stored value already ends in ';' and has had any inner ';' replaced.
        this.valueA = appendSeparator(valueA);
    }

    /**
     * Get the value of ValueB.
     *
     * @return ValueB.
     */
    public final String getValueB() {
        String string = ";";
        if (this.valueB != null)
            string = valueB;
        return string;

    }

    /**
     * Set the value of ValueB.
     *
     * @param valueB Value to assign to this.ValueB.
     */
    public final void setValueB(String valueB) {
        // Setting the fields in column order and then reading them in that order produces the full
        // delimited record.
        this.valueB = appendSeparator(valueB);
    }

    /**
     * Get the value of ValueC.
     *
     * @return ValueC.
     */
    public final String getValueC() {
        String string = ";";
        if (this.valueC != null)
            string = valueC;
        return string;

    }

    /**
     * Set the value of ValueC.
     *
     * @param valueC Value to assign to this.ValueC.
     */
    public final void setValueC(String valueC) {
        this.valueC = appendSeparator(valueC);
    }

    /**
     * Get the value of ValueD.
     *
     * @return ValueD.
     */
    public final String getValueD() {
        String string = ";";
        if (this.valueD != null)
            string = valueD;
        return string;

    }

    /**
     * Set the value of ValueD.
     *
     * @param valueD Value to assign to this.ValueD.
     */
    public final void setValueD(String valueD) {
        this.valueD = appendSeparator(valueD);
    }

    /**
     * Get the value of ValueE.
     *
     * @return ValueE.
     */
    public final String getValueE() {
        String string = ";";
        if (this.valueE != null)
            string = valueE;
        return string;

    }

    /**
     * Set the value of ValueE.
     *
     * @param valueE Value to assign to this.ValueE.
     */
    public final void setValueE(String valueE) {
        this.valueE = appendSeparator(valueE);
    }

    /**
     * Get the value of ValueF.
     *
     * @return ValueF.
     */
    public final String getValueF() {
        String string = ";";
        if (this.valueF != null)
            string = valueF;
        return string;

    }

    /**
     * Set the value of ValueF.
     *
     * @param valueF Value to assign to this.ValueF.
     */
    public final void setValueF(String valueF) {
        this.valueF = appendSeparator(valueF);
    }

    /**
     * Get the value of ValueG.
     *
     * @return ValueG.
     */
    public final String getValueG() {
        String string = ";";
        if (this.valueG != null)
            string = valueG;
        return string;

    }

    /**
     * Set the value of ValueG.
     *
     * @param valueG Value to assign to this.ValueG.
     */
    public final void setValueG(String valueG) {
        this.valueG = appendSeparator(valueG);
    }

    /**
     * Get the value of ValueH.
     *
     * @return ValueH.
     */
    public final String getValueH() {
        String string = ";";
        if (this.valueH != null)
            string = valueH;
        return string;

    }

    /**
     * Set the value of ValueH.
     *
     * @param valueH Value to assign to this.ValueH.
     */
    public final void setValueH(String valueH) {
        this.valueH = appendSeparator(valueH);
    }

    /**
     * Get the value of ValueI.
     *
     * @return ValueI.
     */
    public final String getValueI() {
        String string = ";";
        if (this.valueI != null)
            string = valueI;
        return string;

    }

    /**
     * Set the value of ValueI.
     *
     * @param valueI Value to assign to this.ValueI.
     */
    public final void setValueI(String valueI) {
        this.valueI = appendSeparator(valueI);
    }

    /**
     * Get the value of ValueJ.
     *
     * @return ValueJ.
     */
    public final String getValueJ() {
        String string = ";";
        if (this.valueJ != null)
            string = valueJ;
        return string;

    }

    /**
     * Set the value of ValueJ.
     *
     * @param valueJ Value to assign to this.ValueJ.
     */
    public final void setValueJ(String valueJ) {
        this.valueJ = appendSeparator(valueJ);
    }

    /**
     * Get the value of ValueK.
     *
     * @return ValueK.
     */
    public final String getValueK() {
        String string = ";";
        if (this.valueK != null)
            string = valueK;
        return string;

    }

    /**
     * Set the value of ValueK.
     *
     * @param valueK Value to assign to this.ValueK.
     */
    public final void setValueK(String valueK) {
        this.valueK = appendSeparator(valueK);
    }

    /**
     * Get the value of ValueL.
     *
     * @return ValueL.
     */
    public final String getValueL() {
        String string = ";";
        if (this.valueL != null)
            string = valueL;
        return string;

    }

    /**
     * Set the value of ValueL.
     *
     * @param valueL Value to assign to this.ValueL.
     */
    public final void setValueL(String valueL) {
        this.valueL = appendSeparator(valueL);
    }

    /**
     * Get the value of ValueM.
     *
     * @return ValueM.
     */
    public final String getValueM() {
        String string = ";";
        if (this.valueM != null)
            string = valueM;
        return string;

    }

    /**
     * Set the value of ValueM.
     *
     * @param valueM Value to assign to this.ValueM.
     */
    public final void setValueM(String valueM) {
        this.valueM = appendSeparator(valueM);
    }

    /**
     * Get the value of ValueN.
     *
     * @return ValueN.
     */
    public final String getValueN() {
        String string = ";";
        if (this.valueN != null)
            string = valueN;
        return string;

    }

    /**
     * Set the value of ValueN.
     *
     * @param valueN Value to assign to this.ValueN.
     */
    public final void setValueN(String valueN) {
        this.valueN = appendSeparator(valueN);
    }

    /**
     * Get the value of ValueO.
     *
     * @return ValueO.
     */
    public final String getValueO() {
        String string = ";";
        if (this.valueO != null)
            string = valueO;
        return string;

    }

    /**
     * Set the value of ValueO.
     *
     * @param valueO Value to assign to this.ValueO.
     */
    public final void setValueO(String valueO) {
        this.valueO = appendSeparator(valueO);
    }

    /**
     * Get the value of ValueP.
     *
     * @return ValueP.
     */
    public final String getValueP() {
        String string = ";";
        if (this.valueP != null)
            string = valueP;
        return string;

    }

    /**
     * Set the value of ValueP.
     *
     * @param valueP Value to assign to this.ValueP.
     */
    public final void setValueP(String valueP) {
        this.valueP = appendSeparator(valueP);
    }

    /**
     * Get the value of ValueQ.
     *
     * @return ValueQ.
     */
    public final String getValueQ() {
        String string = ";";
        if (this.valueQ != null)
            string = valueQ;
        return string;

    }

    /**
     * Set the value of ValueQ.
     *
     * @param valueQ Value to assign to this.ValueQ.
     */
    public final void setValueQ(String valueQ) {
        this.valueQ = appendSeparator(valueQ);
    }

    /**
     * Get the value of ValueR.
     *
     * @return ValueR.
     */
    public final String getValueR() {
        String string = ";";
        if (this.valueR != null)
            string = valueR;
        return string;

    }

    /**
     * Set the value of ValueR.
     *
     * @param valueR Value to assign to this.ValueR.
     */
    public final void setValueR(String valueR) {
        this.valueR = appendSeparator(valueR);
    }

    /**
     * Get the value of ValueS.
     *
     * @return ValueS.
     */
    public final String getValueS() {
        String string = ";";
        if (this.valueS != null)
            string = valueS;
        return string;

    }

    /**
     * Set the value of ValueS.
     *
     * @param valueS Value to assign to this.ValueS.
     */
    public final void setValueS(String valueS) {
        this.valueS = appendSeparator(valueS);
    }

    /**
     * Get the value of ValueT.
     *
     * @return ValueT.
     */
    public final String getValueT() {
        String string = ";";
        if (this.valueT != null)
            string = valueT;
        return string;

    }

    /**
     * Set the value of ValueT.
     *
     * @param valueT Value to assign to this.ValueT.
     */
    public final void setValueT(String valueT) {
        this.valueT = appendSeparator(valueT);
    }

    /**
     * Get the value of ValueU.
     *
     * @return ValueU.
     */
    public final String getValueU() {
        String string = ";";
        if (this.valueU != null)
            string = valueU;
        return string;

    }

    /**
     * Set the value of ValueU.
     *
     * @param valueU Value to assign to this.ValueU.
     */
    public final void setValueU(String valueU) {
        this.valueU = appendSeparator(valueU);
    }

    /**
     * Get the value of ValueV.
     *
     * @return ValueV.
     */
    public final String getValueV() {
        String string = ";";
        if (this.valueV != null)
            string = valueV;
        return string;

    }

    /**
     * Set the value of ValueV.
     *
     * @param valueV Value to assign to this.ValueV.
     */
    public final void setValueV(String valueV) {
        this.valueV = appendSeparator(valueV);
    }

    /**
     * Get the value of ValueW.
     *
     * @return ValueW.
     */
    public final String getValueW() {
        String string = ";";
        if (this.valueW != null)
            string = valueW;
        return string;

    }

    /**
     * Set the value of ValueW.
     *
     * @param valueW Value to assign to this.ValueW.
     */
    public final void setValueW(String valueW) {
        this.valueW = appendSeparator(valueW);
    }

    /**
     * Get the value of ValueX.
     *
     * @return ValueX.
     */
    public final String getValueX() {
        String string = ";";
        if (this.valueX != null)
            string = valueX;
        return string;

    }

    /**
     * Set the value of ValueX.
     *
     * @param valueX Value to assign to this.ValueX.
     */
    public final void setValueX(String valueX) {
        this.valueX = appendSeparator(valueX);
    }

    /**
     * Get the value of ValueY.
     *
     * @return ValueY.
     */
    public final String getValueY() {
        String string = ";";
        if (this.valueY != null)
            string = valueY;
        return string;

    }

    /**
     * Set the value of ValueY.
     *
     * @param valueY Value to assign to this.ValueY.
     */
    public final void setValueY(String valueY) {
        this.valueY = appendSeparator(valueY);
    }

    /**
     * Get the value of ValueZ.
     *
     * @return ValueZ.
     */
    public final String getValueZ() {
        String string = ";";
        if (this.valueZ != null)
            string = valueZ;
        return string;

    }

    /**
     * Set the value of ValueZ.
     *
     * @param valueZ Value to assign to this.ValueZ.
     */
    public final void setValueZ(String valueZ) {
        this.valueZ = appendSeparator(valueZ);
    }
}
