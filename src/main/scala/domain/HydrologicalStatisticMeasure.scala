/*
 * Declares a class with no fields, methods or constructor parameters.
 */
package domain

class HydrologicalStatisticMeasure {
}
