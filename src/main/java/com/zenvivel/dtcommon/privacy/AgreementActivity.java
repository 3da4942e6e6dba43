/*
 * Reuses the privacy page screen, showing the agreement title and the bundled agreement.html in
 * place of the privacy page.
 */
package com.zenvivel.dtcommon.privacy;

public class AgreementActivity extends PrivacyPolicyActivity {

    @Override
    public String getPageTitle() {
        return "用户协议";
    }

    @Override
    public String getPageName() {
        return "agreement.html";
    }
}
