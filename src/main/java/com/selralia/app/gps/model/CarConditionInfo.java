package com.selralia.app.gps.model;

/**
 * One car condition (OBD) reading. Values are kept as the strings the server sends; values holds the raw list.
 */
public class CarConditionInfo {
    /**
     * Every reading is a String stored as given, with no parsing, trimming or range check. Parse
     * before arithmetic, and expect null for any key the source left out, or an empty string.
     */
    private String address;
    private String terminal;
    /**
     * carNumber and carid are separate fields; setting one leaves the other unchanged.
     */
    private String carNumber;
    private String carid;
    private String tripid;
    private String vbat;
    private String ect;
    private String spd;
    private String dtc;
    /**
     * createtime and createTime are two distinct fields, since Java names are case sensitive. Each
     * has its own setter, and only createTime can be read back, through getCreateTime.
     */
    private String createtime;
    private String gy;
    private String gz;
    private String gx;
    private String lod;
    private String tp;
    private String ym;
    private String fli;
    private String times;
    private String brakes;
    private String rapid;
    private String rpm;
    private String fuelst;
    private String milest;
    private String checktime;
    private String cvol;
    private String tiaa;
    private String imap;
    private String temp;
    private String taf;
    private String tpos;
    private String lfc;
    private String arc;
    private String tap;
    private String kpa;
    /**
     * fli, fli1 and fli2 are independent; setting fli does not fill the numbered ones.
     */
    private String fli1;
    private String fli2;
    private String etc;
    private String oilwear;
    private String drivermile;
    private String mileage;
    private String uelt;
    private String sumfuelt;
    private String faultcode;
    private String racls;
    private String tst;
    private String starts;
    private String runtime;
    private String idletime;
    private String hottime;
    private String avgspd;
    private String maxspd;
    private String sumracls;
    private String sumbrakes;
    private String sumtst;
    private String remainl;
    /**
     * lasthearttime and lastHeartTime are likewise two fields with separate setters; neither
     * copies into the other.
     */
    private String lasthearttime;
    /**
     * value1 to value19 are separate fields, unrelated to the values array. setValue3 does not
     * change values[2], and setValues does not fill value1 to value19.
     */
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;
    private String value9;
    private String value10;
    private String value11;
    private String value12;
    private String value13;
    private String value14;
    private String value15;
    private String value16;
    private String value17;
    private String value18;
    private String value19;
    private String ifuels;
    private String avgsfuels;
    private String miles;
    private String fuelt;
    private String fuels;
    private String fcodes;
    private String state;
    private String pserialNumber;
    private String createTime;
    private String lastHeartTime;
    /**
     * Holds the array reference exactly as passed to setValues; null until set.
     */
    private String[] values;
    /**
     * Has a getter but no setter, so it stays null unless written by reflection.
     */
    private String maxrpm;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public void setTripid(String tripid) {
        this.tripid = tripid;
    }

    public String getVbat() {
        return vbat;
    }

    public void setVbat(String vbat) {
        this.vbat = vbat;
    }

    public String getEct() {
        return ect;
    }

    public void setEct(String ect) {
        this.ect = ect;
    }

    /**
     * spd, rpm and the other readings come back as raw strings. A caller doing arithmetic must
     * handle null, empty and non-numeric text.
     */
    public String getSpd() {
        return spd;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    public void setDtc(String dtc) {
        this.dtc = dtc;
    }

    /**
     * Writes createtime, not createTime, so getCreateTime will not return this value.
     */
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getGy() {
        return gy;
    }

    public void setGy(String gy) {
        this.gy = gy;
    }

    public String getGz() {
        return gz;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }

    public String getGx() {
        return gx;
    }

    public void setGx(String gx) {
        this.gx = gx;
    }

    public String getLod() {
        return lod;
    }

    public void setLod(String lod) {
        this.lod = lod;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }

    public String getFli() {
        return fli;
    }

    public void setFli(String fli) {
        this.fli = fli;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getBrakes() {
        return brakes;
    }

    public void setBrakes(String brakes) {
        this.brakes = brakes;
    }

    public String getRapid() {
        return rapid;
    }

    public void setRapid(String rapid) {
        this.rapid = rapid;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getFuelst() {
        return fuelst;
    }

    public void setFuelst(String fuelst) {
        this.fuelst = fuelst;
    }

    public String getMilest() {
        return milest;
    }

    public void setMilest(String milest) {
        this.milest = milest;
    }

    public String getChecktime() {
        return checktime;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getCvol() {
        return cvol;
    }

    public void setCvol(String cvol) {
        this.cvol = cvol;
    }

    public String getTiaa() {
        return tiaa;
    }

    public void setTiaa(String tiaa) {
        this.tiaa = tiaa;
    }

    public String getImap() {
        return imap;
    }

    public void setImap(String imap) {
        this.imap = imap;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTaf() {
        return taf;
    }

    public void setTaf(String taf) {
        this.taf = taf;
    }

    public String getTpos() {
        return tpos;
    }

    public void setTpos(String tpos) {
        this.tpos = tpos;
    }

    public String getLfc() {
        return lfc;
    }

    public void setLfc(String lfc) {
        this.lfc = lfc;
    }

    public String getArc() {
        return arc;
    }

    public void setArc(String arc) {
        this.arc = arc;
    }

    public String getTap() {
        return tap;
    }

    public void setTap(String tap) {
        this.tap = tap;
    }

    public String getKpa() {
        return kpa;
    }

    public void setKpa(String kpa) {
        this.kpa = kpa;
    }

    public String getFli1() {
        return fli1;
    }

    public void setFli1(String fli1) {
        this.fli1 = fli1;
    }

    public String getFli2() {
        return fli2;
    }

    public void setFli2(String fli2) {
        this.fli2 = fli2;
    }

    public String getEtc() {
        return etc;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    public String getOilwear() {
        return oilwear;
    }

    public void setOilwear(String oilwear) {
        this.oilwear = oilwear;
    }

    public String getDrivermile() {
        return drivermile;
    }

    public void setDrivermile(String drivermile) {
        this.drivermile = drivermile;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getUelt() {
        return uelt;
    }

    public void setUelt(String uelt) {
        this.uelt = uelt;
    }

    public String getSumfuelt() {
        return sumfuelt;
    }

    public void setSumfuelt(String sumfuelt) {
        this.sumfuelt = sumfuelt;
    }

    public void setFaultcode(String faultcode) {
        this.faultcode = faultcode;
    }

    public String getRacls() {
        return racls;
    }

    public void setRacls(String racls) {
        this.racls = racls;
    }

    public String getTst() {
        return tst;
    }

    public void setTst(String tst) {
        this.tst = tst;
    }

    public String getStarts() {
        return starts;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getIdletime() {
        return idletime;
    }

    public void setIdletime(String idletime) {
        this.idletime = idletime;
    }

    public String getHottime() {
        return hottime;
    }

    public void setHottime(String hottime) {
        this.hottime = hottime;
    }

    public String getAvgspd() {
        return avgspd;
    }

    public void setAvgspd(String avgspd) {
        this.avgspd = avgspd;
    }

    public String getMaxspd() {
        return maxspd;
    }

    public void setMaxspd(String maxspd) {
        this.maxspd = maxspd;
    }

    public String getSumracls() {
        return sumracls;
    }

    public void setSumracls(String sumracls) {
        this.sumracls = sumracls;
    }

    public String getSumbrakes() {
        return sumbrakes;
    }

    public void setSumbrakes(String sumbrakes) {
        this.sumbrakes = sumbrakes;
    }

    public String getSumtst() {
        return sumtst;
    }

    public void setSumtst(String sumtst) {
        this.sumtst = sumtst;
    }

    public void setRemainl(String remainl) {
        this.remainl = remainl;
    }

    /**
     * Writes lasthearttime, not the camel-case lastHeartTime.
     */
    public void setLasthearttime(String lasthearttime) {
        this.lasthearttime = lasthearttime;
    }

    /**
     * Returns value1 only; it is never read from values[0].
     */
    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    public String getValue7() {
        return value7;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
    }

    public String getValue8() {
        return value8;
    }

    public void setValue8(String value8) {
        this.value8 = value8;
    }

    public String getValue9() {
        return value9;
    }

    public void setValue9(String value9) {
        this.value9 = value9;
    }

    public String getValue10() {
        return value10;
    }

    public void setValue10(String value10) {
        this.value10 = value10;
    }

    public void setValue11(String value11) {
        this.value11 = value11;
    }

    public String getValue12() {
        return value12;
    }

    public void setValue12(String value12) {
        this.value12 = value12;
    }

    public void setValue13(String value13) {
        this.value13 = value13;
    }

    public String getValue14() {
        return value14;
    }

    public void setValue14(String value14) {
        this.value14 = value14;
    }

    public String getValue15() {
        return value15;
    }

    public void setValue15(String value15) {
        this.value15 = value15;
    }

    public String getValue16() {
        return value16;
    }

    public void setValue16(String value16) {
        this.value16 = value16;
    }

    public String getValue17() {
        return value17;
    }

    public void setValue17(String value17) {
        this.value17 = value17;
    }

    public String getValue18() {
        return value18;
    }

    public void setValue18(String value18) {
        this.value18 = value18;
    }

    public String getValue19() {
        return value19;
    }

    public void setValue19(String value19) {
        this.value19 = value19;
    }

    public String getIfuels() {
        return ifuels;
    }

    public void setIfuels(String ifuels) {
        this.ifuels = ifuels;
    }

    public String getAvgsfuels() {
        return avgsfuels;
    }

    public void setAvgsfuels(String avgsfuels) {
        this.avgsfuels = avgsfuels;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public void setFuelt(String fuelt) {
        this.fuelt = fuelt;
    }

    public String getFuels() {
        return fuels;
    }

    public void setFuels(String fuels) {
        this.fuels = fuels;
    }

    public String getFcodes() {
        return fcodes;
    }

    public void setFcodes(String fcodes) {
        this.fcodes = fcodes;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPserialNumber(String pserialNumber) {
        this.pserialNumber = pserialNumber;
    }

    /**
     * Returns createTime only; a value stored with setCreatetime is not seen here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Writes lastHeartTime; setLasthearttime writes a different field.
     */
    public void setLastHeartTime(String lastHeartTime) {
        this.lastHeartTime = lastHeartTime;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this object's state.
     */
    public String[] getValues() {
        return values;
    }

    /**
     * Keeps the caller's array without copying, so later changes by the caller show through
     * getValues. Passing null stores null.
     */
    public void setValues(String[] values) {
        this.values = values;
    }

    public String getMaxrpm() {
        return maxrpm;
    }
}
