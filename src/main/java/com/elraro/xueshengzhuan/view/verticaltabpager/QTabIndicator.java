/*
 * Concrete TabIndicator that adds nothing to the inherited fields.
 */
package com.elraro.xueshengzhuan.view.verticaltabpager;

public class QTabIndicator extends TabIndicator {
}
