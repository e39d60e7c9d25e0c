/*
 * Holds the built-in subscription catalogue as literals: four plans with a zero base price, three
 * user types, and one price row per country. getSubscriptionPlansForCountry looks up a country row
 * by id and copies each plan with that row's tier price and currency. If no row matches, it
 * returns the unpriced plans. calculateTotalAmount then scales a plan price by a fixed multiplier
 * per user type id. Each method rebuilds its data on every call and nothing is cached or shared,
 * so calls can happen in any order.
 */
package com.bs.erp.subscription.utils

import com.bs.erp.subscription.model.CountrySubscriptionPricing
import com.bs.erp.subscription.model.SubscriptionPlan
import com.bs.erp.subscription.model.UserType

/**
 * Stateless: every method builds its answer from literals on each call, so nothing a caller does
 * with a returned value reaches the next call.
 */
object SubscriptionPricing {

    // All subscription plans
    fun getAllSubscriptionPlans(): List<SubscriptionPlan> {
        // Plan ids 1 to 4 are the keys getSubscriptionPlansForCountry uses to pick a tier price
        // and that PlanPackageMapper uses to pick a package. basePrice stays 0.0 here and is only
        // set when a country row is applied.
        return listOf(
            SubscriptionPlan(
                id = 1,
                planName = "Basic",
                description = "Essential features for small businesses",
                basePrice = 0.0,
                currency = "",
                features = listOf(
                    "Basic POS functionality",
                    "Up to 100 products",
                    "Basic reporting",
                    "Email support"
                )
            ),
            SubscriptionPlan(
                id = 2,
                planName = "Standard",
                description = "Advanced features for growing businesses",
                basePrice = 0.0,
                currency = "",
                features = listOf(
                    "Full POS functionality",
                    "Up to 1000 products",
                    "Advanced reporting",
                    "Inventory management",
                    "Customer management",
                    "Priority support"
                )
            ),
            SubscriptionPlan(
                id = 3,
                planName = "Premium",
                description = "Complete solution for established businesses",
                basePrice = 0.0,
                currency = "",
                features = listOf(
                    "All Standard features",
                    "Unlimited products",
                    "Multi-location support",
                    "Advanced analytics",
                    "API access",
                    "24/7 support"
                )
            ),
            SubscriptionPlan(
                id = 4,
                planName = "Enterprise",
                description = "Custom solution for large enterprises",
                basePrice = 0.0,
                currency = "",
                features = listOf(
                    "All Premium features",
                    "Custom integrations",
                    "Dedicated account manager",
                    "Custom reporting",
                    "White-label options",
                    "On-premise deployment"
                )
            )
        )
    }

    // All user types
    fun getAllUserTypes(): List<UserType> {
        // User type ids 1 to 3 are the keys calculateTotalAmount reads for its multiplier. They
        // are a separate numbering from plan ids: user type 3 is the Enterprise Package, while
        // PlanPackageMapper sends plan 3 to Premium Plus and plan 4 to Enterprise.
        return listOf(
            UserType(
                id = 1,
                typeName = "General Package",
                description = "Essential features for small businesses"
            ),
            UserType(
                id = 2,
                typeName = "Premium Package",
                description = "Advanced features for growing businesses"
            ),
            UserType(
                id = 3,
                typeName = "Enterprise Package",
                description = "Complete solution for established businesses"
            )
        )
    }

    // All country pricing data
    fun getAllCountryPricing(): List<CountrySubscriptionPricing> {
        // Each row lists a leading id, a country name, a currency code, a symbol and four prices
        // that rise with the tier. The leading ids are unique, run from 1 to 70 with 8 absent, and
        // are not in list order, so rows must be found by id rather than by position. Symbols
        // repeat across currencies ("kr" for SEK, NOK and DKK, "$" for USD, MXN and CLP), so only
        // the code tells them apart. Amounts are Doubles in major units, from 9.99 up to several
        // million. The two rows marked Duplicate repeat the Singapore and Brunei prices under
        // their own ids.
        return listOf(
            // US
            CountrySubscriptionPricing(1, "United States", "USD", "$", 29.99, 59.99, 99.99, 199.99),
            // EU
            CountrySubscriptionPricing(2, "European Union", "EUR", "€", 29.99, 59.99, 99.99, 199.99),
            // UK
            CountrySubscriptionPricing(3, "United Kingdom", "GBP", "£", 24.99, 49.99, 79.99, 159.99),
            // Canada
            CountrySubscriptionPricing(6, "Canada", "CAD", "C$", 39.99, 79.99, 129.99, 259.99),
            // Switzerland
            CountrySubscriptionPricing(7, "Switzerland", "CHF", "CHF", 32.99, 65.99, 109.99, 219.99),
            // Sweden
            CountrySubscriptionPricing(9, "Sweden", "SEK", "kr", 329.99, 659.99, 1099.99, 2199.99),
            // New Zealand
            CountrySubscriptionPricing(10, "New Zealand", "NZD", "NZ$", 49.99, 99.99, 159.99, 319.99),
            // Norway
            CountrySubscriptionPricing(14, "Norway", "NOK", "kr", 329.99, 659.99, 1099.99, 2199.99),
            // Denmark
            CountrySubscriptionPricing(24, "Denmark", "DKK", "kr", 229.99, 459.99, 759.99, 1519.99),
            // Japan
            CountrySubscriptionPricing(4, "Japan", "JPY", "¥", 3299.99, 6599.99, 10999.99, 21999.99),
            // Australia
            CountrySubscriptionPricing(5, "Australia", "AUD", "A$", 44.99, 89.99, 149.99, 299.99),
            // Singapore
            CountrySubscriptionPricing(12, "Singapore", "SGD", "S$", 39.99, 79.99, 129.99, 259.99),
            // Hong Kong
            CountrySubscriptionPricing(13, "Hong Kong", "HKD", "HK$", 239.99, 479.99, 799.99, 1599.99),
            // South Korea
            CountrySubscriptionPricing(20, "South Korea", "KRW", "₩", 39999.99, 79999.99, 129999.99, 259999.99),
            // Thailand
            CountrySubscriptionPricing(21, "Thailand", "THB", "฿", 999.99, 1999.99, 3299.99, 6599.99),
            // Malaysia
            CountrySubscriptionPricing(68, "Malaysia", "MYR", "RM", 129.99, 259.99, 429.99, 859.99),
            // Indonesia
            CountrySubscriptionPricing(67, "Indonesia", "IDR", "Rp", 449999.99, 899999.99, 1499999.99, 2999999.99),
            // Vietnam
            CountrySubscriptionPricing(66, "Vietnam", "VND", "₫", 699999.99, 1399999.99, 2299999.99, 4599999.99),
            // UAE
            CountrySubscriptionPricing(29, "UAE", "AED", "د.إ", 109.99, 219.99, 359.99, 719.99),
            // Saudi Arabia
            CountrySubscriptionPricing(30, "Saudi Arabia", "SAR", "﷼", 112.99, 225.99, 369.99, 739.99),
            // Qatar
            CountrySubscriptionPricing(31, "Qatar", "QAR", "﷼", 109.99, 219.99, 359.99, 719.99),
            // Kuwait
            CountrySubscriptionPricing(32, "Kuwait", "KWD", "د.ك", 9.99, 19.99, 32.99, 65.99),
            // Bahrain
            CountrySubscriptionPricing(33, "Bahrain", "BHD", "د.ب", 11.99, 23.99, 39.99, 79.99),
            // Oman
            CountrySubscriptionPricing(34, "Oman", "OMR", "ر.ع.", 11.99, 23.99, 39.99, 79.99),
            // India
            CountrySubscriptionPricing(17, "India", "INR", "₹", 1999.99, 3999.99, 6599.99, 13199.99),
            // Bangladesh
            CountrySubscriptionPricing(62, "Bangladesh", "BDT", "৳", 2499.99, 4999.99, 8299.99, 16599.99),
            // Pakistan
            CountrySubscriptionPricing(60, "Pakistan", "PKR", "₨", 8499.99, 16999.99, 27999.99, 55999.99),
            // Nepal
            CountrySubscriptionPricing(59, "Nepal", "NPR", "₨", 3999.99, 7999.99, 12999.99, 25999.99),
            // Sri Lanka
            CountrySubscriptionPricing(61, "Sri Lanka", "LKR", "₨", 12999.99, 25999.99, 42999.99, 85999.99),
            // Turkey
            CountrySubscriptionPricing(15, "Turkey", "TRY", "₺", 899.99, 1799.99, 2999.99, 5999.99),
            // Philippines
            CountrySubscriptionPricing(28, "Philippines", "PHP", "₱", 1699.99, 3399.99, 5599.99, 11199.99),
            // Cambodia
            CountrySubscriptionPricing(65, "Cambodia", "KHR", "៛", 121999.99, 243999.99, 399999.99, 799999.99),
            // Laos
            CountrySubscriptionPricing(64, "Laos", "LAK", "₭", 539999.99, 1079999.99, 1799999.99, 3599999.99),
            // Myanmar
            CountrySubscriptionPricing(63, "Myanmar", "MMK", "K", 62999.99, 125999.99, 209999.99, 419999.99),
            // Jordan
            CountrySubscriptionPricing(35, "Jordan", "JOD", "د.ا", 21.99, 43.99, 72.99, 145.99),
            // Lebanon
            CountrySubscriptionPricing(36, "Lebanon", "LBP", "ل.ل", 449999.99, 899999.99, 1499999.99, 2999999.99),
            // Egypt
            CountrySubscriptionPricing(37, "Egypt", "EGP", "ج.م", 1499.99, 2999.99, 4999.99, 9999.99),
            // Morocco
            CountrySubscriptionPricing(38, "Morocco", "MAD", "د.م.", 299.99, 599.99, 999.99, 1999.99),
            // Tunisia
            CountrySubscriptionPricing(39, "Tunisia", "TND", "د.ت", 89.99, 179.99, 299.99, 599.99),
            // Algeria
            CountrySubscriptionPricing(40, "Algeria", "DZD", "د.ج", 4499.99, 8999.99, 14999.99, 29999.99),
            // Nigeria
            CountrySubscriptionPricing(41, "Nigeria", "NGN", "₦", 12999.99, 25999.99, 42999.99, 85999.99),
            // Ghana
            CountrySubscriptionPricing(42, "Ghana", "GHS", "₵", 179.99, 359.99, 599.99, 1199.99),
            // Kenya
            CountrySubscriptionPricing(43, "Kenya", "KES", "KSh", 3299.99, 6599.99, 10999.99, 21999.99),
            // Uganda
            CountrySubscriptionPricing(44, "Uganda", "UGX", "USh", 109999.99, 219999.99, 359999.99, 719999.99),
            // Tanzania
            CountrySubscriptionPricing(45, "Tanzania", "TZS", "TSh", 69999.99, 139999.99, 229999.99, 459999.99),
            // Ethiopia
            CountrySubscriptionPricing(46, "Ethiopia", "ETB", "Br", 1699.99, 3399.99, 5599.99, 11199.99),
            // Zambia
            CountrySubscriptionPricing(47, "Zambia", "ZMW", "ZK", 599.99, 1199.99, 1999.99, 3999.99),
            // Botswana
            CountrySubscriptionPricing(48, "Botswana", "BWP", "P", 399.99, 799.99, 1299.99, 2599.99),
            // Swaziland
            CountrySubscriptionPricing(49, "Swaziland", "SZL", "E", 599.99, 1199.99, 1999.99, 3999.99),
            // Lesotho
            CountrySubscriptionPricing(50, "Lesotho", "LSL", "L", 599.99, 1199.99, 1999.99, 3999.99),
            // Namibia
            CountrySubscriptionPricing(51, "Namibia", "NAD", "N$", 599.99, 1199.99, 1999.99, 3999.99),
            // Brunei
            CountrySubscriptionPricing(52, "Brunei", "BND", "B$", 39.99, 79.99, 129.99, 259.99),
            // Fiji
            CountrySubscriptionPricing(53, "Fiji", "FJD", "FJ$", 69.99, 139.99, 229.99, 459.99),
            // Papua New Guinea
            CountrySubscriptionPricing(54, "Papua New Guinea", "PGK", "K", 109.99, 219.99, 359.99, 719.99),
            // Solomon Islands
            CountrySubscriptionPricing(55, "Solomon Islands", "SBD", "SI$", 249.99, 499.99, 829.99, 1659.99),
            // Vanuatu
            CountrySubscriptionPricing(56, "Vanuatu", "VUV", "Vt", 3299.99, 6599.99, 10999.99, 21999.99),
            // Samoa
            CountrySubscriptionPricing(57, "Samoa", "WST", "WS$", 79.99, 159.99, 259.99, 519.99),
            // Tonga
            CountrySubscriptionPricing(58, "Tonga", "TOP", "T$", 79.99, 159.99, 259.99, 519.99),
            // Mexico
            CountrySubscriptionPricing(11, "Mexico", "MXN", "$", 599.99, 1199.99, 1999.99, 3999.99),
            // Russia
            CountrySubscriptionPricing(16, "Russia", "RUB", "₽", 2299.99, 4599.99, 7599.99, 15199.99),
            // Brazil
            CountrySubscriptionPricing(18, "Brazil", "BRL", "R$", 159.99, 319.99, 529.99, 1059.99),
            // South Africa
            CountrySubscriptionPricing(19, "South Africa", "ZAR", "R", 449.99, 899.99, 1499.99, 2999.99),
            // Poland
            CountrySubscriptionPricing(22, "Poland", "PLN", "zł", 119.99, 239.99, 399.99, 799.99),
            // Israel
            CountrySubscriptionPricing(23, "Israel", "ILS", "₪", 109.99, 219.99, 359.99, 719.99),
            // Czech Republic
            CountrySubscriptionPricing(25, "Czech Republic", "CZK", "Kč", 699.99, 1399.99, 2299.99, 4599.99),
            // Hungary
            CountrySubscriptionPricing(26, "Hungary", "HUF", "Ft", 10999.99, 21999.99, 35999.99, 71999.99),
            // Chile
            CountrySubscriptionPricing(27, "Chile", "CLP", "$", 24999.99, 49999.99, 82999.99, 165999.99),
            // Singapore (duplicate entry)
            CountrySubscriptionPricing(70, "Singapore (Duplicate)", "SGD", "S$", 39.99, 79.99, 129.99, 259.99),
            // Brunei (duplicate entry)
            CountrySubscriptionPricing(69, "Brunei (Duplicate)", "BND", "B$", 39.99, 79.99, 129.99, 259.99)
        )
    }

    // Get pricing for a specific country
    fun getCountryPricing(countryId: Int): CountrySubscriptionPricing? {
        // Rebuilds the whole list and scans it linearly on each call. It returns the first row
        // whose countryId matches, and null when no row carries that id.
        return getAllCountryPricing().find { it.countryId == countryId }
    }

    // Get subscription plans with country-specific pricing
    fun getSubscriptionPlansForCountry(countryId: Int): List<SubscriptionPlan> {
        // A null result here is not an error; it selects the unpriced fallback below.
        val countryPricing = getCountryPricing(countryId)
        // With a matching row, every plan is repriced. Without one, the plans come back exactly as
        // defined.
        return if (countryPricing != null) {
            getAllSubscriptionPlans().map { plan ->
                val price = when (plan.id) {
                    1 -> countryPricing.basicPlanPrice
                    2 -> countryPricing.standardPlanPrice
                    3 -> countryPricing.premiumPlanPrice
                    4 -> countryPricing.enterprisePlanPrice
                    else -> 0.0
                }
                // copy keeps id, name, description and features and swaps only price and currency.
                // The result therefore lists the same four plans in the same order, now carrying
                // the country's currency.
                plan.copy(
                    basePrice = price,
                    currency = countryPricing.currency
                )
            }
        } else {
            // Fallback plans keep their feature lists, so they can still be shown, but they carry
            // a 0.0 price and no country currency.
            getAllSubscriptionPlans()
        }
    }

    // Calculate total amount based on user type
    fun calculateTotalAmount(planPrice: Double, userTypeId: Int): Double {
        // The multiplier is keyed by the user type ids from getAllUserTypes. Any other id,
        // including 0 or a negative value, is charged like the General Package.
        val multiplier = when (userTypeId) {
            // A neutral factor, so the General Package pays the plan price unchanged: 29.99 stays
            // 29.99.
            1 -> 1.0 // General Package
            2 -> 1.5 // Premium Package
            // Enterprise doubles the price: 199.99 × 2.0 = 399.98.
            3 -> 2.0 // Enterprise Package
            else -> 1.0
        }
        // The product is returned unrounded. For example, 59.99 with user type 2 gives 59.99 ×
        // 1.5, about 89.985, with ordinary Double imprecision. A zero or negative plan price
        // passes straight through scaled.
        return planPrice * multiplier
    }
}
