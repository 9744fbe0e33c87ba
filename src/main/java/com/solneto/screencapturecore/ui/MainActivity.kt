/*
 * An activity with no code beyond showing activity_main.
 */
package com.solneto.screencapturecore.ui

import androidx.appcompat.app.AppCompatActivity
import com.solneto.screencapturecore.R

class MainActivity : AppCompatActivity(R.layout.activity_main)
