// Stand-in for afinal's FinalHttp (net.tsz.afinal, not served): the app only constructs it and sends nothing with it.
package net.tsz.afinal;

public class FinalHttp {
}
