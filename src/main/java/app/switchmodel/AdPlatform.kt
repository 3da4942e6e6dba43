/*
 * Lists the ad platforms a saved switch entry may name; SwitchManager parses entries with valueOf,
 * so entries must match these names exactly.
 */
package app.switchmodel

enum class AdPlatform {
    CSJMORE, CSJ, GDT, KS, HW
}
