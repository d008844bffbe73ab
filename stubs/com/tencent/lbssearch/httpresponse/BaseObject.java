// Stand-in for the Tencent search SDK's BaseObject (com.tencent.lbssearch.httpresponse), the base of
// its result objects; written for this project from the app's calls; not the vendor's code.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
